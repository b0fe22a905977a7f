/*
 * Shows one free-text exam question and records the typed answer in a view model shared with the
 * activity. On creation it reads the question id from its arguments and fetches the question over
 * HTTP. A successful response stores the question and sends message 1 to a Handler, which renders
 * the HTML content with Glide-loaded images. The fragment keeps a local copy of the view model's
 * question list; each edit marks the matching entry and republishes the whole list as the
 * answer-sheet data. Pending handler messages are dropped in onDestroy.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.ExamFramgment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean
import com.zenbeno.sep.Bean.DataBean.QuestionByIDDataBean
import com.zenbeno.sep.CallBack.QuestionByIDDataBeanCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Utils.htmltext.HtmlImageLoader
import com.zenbeno.sep.Utils.htmltext.HtmlText

import okhttp3.Call

class ExamZhuGuanFragment : Fragment() {
    private val model: SimulatiQuestionViewModel by activityViewModels()

    private var index: String? = null
    /**
     * Question id from the "id" argument. It is used both to fetch the question and to find the
     * matching questId entries when the answer changes.
     */
    private var id_2: String? = null

    /**
     * Set by the network callback, or from outside through setDataDatas. The handler renders from
     * it only when it is non-null.
     */
    private var DataDatas: QuestionByIDDataBean.DataData? = null

    fun getDataDatas():    QuestionByIDDataBean.DataData? {
        return DataDatas
    }
    fun setDataDatas(dataDatas: QuestionByIDDataBean.DataData?){
        DataDatas=dataDatas
    }

    /**
     * Holds the same element objects as the view model's list, because addAll copies references.
     * Changing isCilck or answer here therefore also changes the entries the view model holds.
     */
    var questionList: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> = mutableListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment has no arguments, both fields stay null and no fetch is made.
        arguments?.let {
            index = it.getString("index")
            id_2 = it.getString("id")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exam_zhu_guan, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initClick()
    }

    fun initView() {
        // getQuestionInfo also returns early for an empty id, so only a non-empty id triggers a
        // request.
        if (id_2 != null) {
            getQuestionInfo(id_2!!)
        }
        // The observer is tied to the activity's lifecycle, not the fragment view's. A null or
        // empty emission is ignored, so the previous local contents are kept.
        model.questionList.observe(requireActivity()) { datas ->
            if (datas == null || datas.size == 0) {
                return@observe
            }
            questionList.clear()
            questionList.addAll(datas)
        }
    }

    var answer: String = ""
    fun initClick() {
       requireView().findViewById<EditText>(R.id.et_ans).addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Every entry whose questId equals id_2 exactly (ignoreCase is false) takes the current
        // text. For example, typing "a" sets isCilck to "1" and answer to "a". Deleting it again
        // sets isCilck to "0" and answer to "".
        override fun afterTextChanged(editable: Editable?) {
            answer = editable.toString()

            if (answer.length>0) {
                for (i in questionList.indices) {
                    if (id_2.equals(questionList[i].questId, false)) {
                        questionList[i].isCilck ="1"
                        questionList[i].answer = answer
                    }
                }
                // The same list instance is assigned on each edit, so observers of
                // datikaquestionList see the full mutated list. They do not receive a single
                // changed item.
                model.datikaquestionList.value = questionList
            } else {
                for (i in questionList.indices) {
                    if (id_2.equals(questionList[i].questId, false)) {
                        questionList[i].isCilck ="0"
                        questionList[i].answer = answer
                    }
                }
                model.datikaquestionList.value = questionList
            }
        }
    })
           // The button only shows a toast, because the answer has already been stored on each
           // keystroke.
           requireView().findViewById<Button>(R.id.btn_queding).setOnClickListener { ToastUtils.show("答案更新成功，若修改答案请再次确定答案") }
    }

    fun getQuestionInfo(id: String) {
        if (id.length == 0) {
            return
        }
        // GET to base URL + question path + "/" + id, with the authorization, tenant and
        // bearer-token headers.
        OkHttpUtil
            .get()
            .url(Constant.BaseUrl_Net + Constant.getQuestionById + "/" + id)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build()
            .execute(object : QuestionByIDDataBeanCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }

                override fun onResponse(response: QuestionByIDDataBean?, id: Int) {
                    Log.e("查询试题信息", "onResponse: " + Gson().toJson(response))
                    // A success only stores the data and signals the handler, which does the view
                    // work. A failed response shows the same toast as a network error.
                    if (response!!.isIsSuccess()) {
                        try {

                            DataDatas = response.data
                            handlers.sendEmptyMessage(1)


                        } catch (e: Exception) {

                            Log.e("~", "onResponse: 主观题报错$e")
                        }
                    } else {
                        ToastUtils.show("试题信息数据请求异常")
                    }
                }
            })
    }


   /**
    * Each handled message appends the option list without clearing first. Two messages for one
    * question would leave every option here twice.
    */
   var Datas:MutableList<QuestionByIDDataBean.DataData.OptionListData> =ArrayList()
    val handlers  : Handler = object : Handler() {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            // This branch calls requireView(), so it only runs while the view still exists when
            // the message runs.
            if(DataDatas!=null && view != null){
              //主观题填充富文本
                var data = DataDatas!!
                var longAnswer = data.content
                // Every "&nbsp;" entity is removed outright, not turned into a space. For example,
                // "a&nbsp;b" becomes "ab".
                if (longAnswer.contains("&nbsp;")) {
                    longAnswer = longAnswer.replace("&nbsp;", "") }



                // LinkMovementMethod makes links in the rendered HTML respond to taps.
                var   text= requireView().findViewById<TextView>(R.id.tv_long_title)
                text.setMovementMethod(
                    LinkMovementMethod.getInstance())

                val from = HtmlText.from(longAnswer).setImageLoader(object : HtmlImageLoader() {
                    override fun loadImage(url: String, callback: HtmlImageLoader.Callback) {
                        // Each image URL is decoded as a bitmap and handed to the HtmlText
                        // callback when ready. This target has no failure override, so a failed
                        // load never calls the callback.
                        Glide.with(requireContext())
                            .asBitmap()
                            .load(url)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    callback.onLoadComplete(resource)
                                }
                            })
                    }

                    override fun fitWidth(): Boolean {
                        return false
                    }

                    // Images are capped at screen width minus the title's horizontal padding. For
                    // example, 1080 − 32 − 32 gives 1016 pixels.
                    override fun getMaxWidth(): Int {
                        return resources.displayMetrics.widthPixels - requireView().findViewById<TextView>(R.id.tv_long_title).paddingLeft -requireView().findViewById<TextView>(R.id.tv_long_title).paddingRight
                    }

                    // The launcher icon is used as both the placeholder and the error image.
                    override fun getDefaultDrawable(): Drawable {
                        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                    }

                    override fun getErrorDrawable(): Drawable {
                        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                    }
                })
                        from.into(text)

                Datas.addAll(data.optionList)


            }
         }
        super.handleMessage(msg)
    }
    }




    public override fun onDestroy() {
        super.onDestroy()
        try {
            // Dropping queued messages keeps handleMessage from touching the view or DataDatas
            // after the fragment is destroyed.
            handlers.removeCallbacksAndMessages(null)
        } catch (ignored: Exception) {
        }
    }
}
