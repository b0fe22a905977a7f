/*
 * Shows one subjective practice question, taking its id from the fragment arguments, fetching it
 * over HTTP and passing the parsed data to a main-thread Handler. The Handler renders the HTML
 * stem, with images loaded through Glide, and the teacher's analysis text. The practice question
 * list comes from an activity-scoped view model. Typing an answer or tapping "view analysis"
 * writes this question's state back into that list and posts it to a second LiveData in the same
 * view model. DataDatas must be set before message 1 is sent, because the Handler reads it
 * directly.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.LianXiFragment

import android.annotation.SuppressLint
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
import android.widget.EditText
import android.widget.LinearLayout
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
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean.DataData.QuestionListData
import com.zenbeno.sep.Bean.DataBean.QuestionByIDDataBean
import com.zenbeno.sep.Bean.DataBean.QuestionByIDDataBean.DataData
import com.zenbeno.sep.CallBack.QuestionByIDDataBeanCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.HtmlUtils
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Utils.htmltext.HtmlImageLoader
import com.zenbeno.sep.Utils.htmltext.HtmlText
import okhttp3.Call

class LianXiZhuGuanFragment : Fragment() {

    private var index: String? = null // 页码

    private var id_2: String? = null // questionid

    /**
     * Option entries of the loaded question; this fragment only ever appends to it, once per
     * handled message 1.
     */
    var Datas: MutableList<DataData.OptionListData> = ArrayList()

    var DataDatas: DataData? = null

    /**
     * Scoped to the host activity, so every fragment in that activity shares the same question
     * lists.
     */
    private val model: SimulatiQuestionViewModel by activityViewModels()

    var questionList: MutableList<QuestionListData> = ArrayList()

    /**
     * Latest text of the answer box; setDtk treats an empty string as "not answered".
     */
    var answer:String = ""

    /**
     * Only "id" is used to load data; when it is absent no request is made and the view stays
     * empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            index = bundle.getString("index")
            id_2 = bundle.getString("id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_practice_zhu_guan, container, false)
    }

    /**
     * Runs after the view exists, so requireView() calls in initView and initClick are valid here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initClick()
    }

    fun initView() {
        if (id_2 != null) {
            getQuestionInfo(id_2!!)
        }

        // Null or empty emissions are ignored, so the previous list contents are kept rather than
        // wiped.
        model.questionList.observe(requireActivity()) {
            if (it != null && it.size != 0) {
                questionList.clear()
                questionList.addAll(it)
            }
        }
    }

    fun initClick() {
        //查看解析
        requireView().findViewById<TextView>(R.id.tv_ckjx).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll_zg_jx).visibility = View.VISIBLE
            // Viewing the analysis also marks the question as clicked, with state "0" if nothing
            // has been typed yet.
            setDtk()
        }

        // 监听输入框的输入
        requireView().findViewById<EditText>(R.id.et_ans)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Every edit recomputes the state; for example, typing "a" sets "3", and deleting
                // it again sets "0".
                override fun afterTextChanged(s: Editable?) {
                    answer = s.toString()
                    setDtk()
                }
            })


    }

    // 根据 id 查询试题信息
    fun getQuestionInfo(id: String) {
        // An empty id returns early and sends no request.
        if (id.length == 0) return
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.getQuestionById + "/${id}")
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build()
            .execute(object : QuestionByIDDataBeanCallback() {
                override fun onResponse(response: QuestionByIDDataBean?, id: Int) {
                    Log.e("查询试题信息", "onResponse: " + Gson().toJson(response))
                    // Only a success flag stores the data and triggers rendering; any other
                    // outcome shows a toast.
                    if (response?.isIsSuccess!!) {
                        try {
                            DataDatas = response.data
                            // Rendering goes through the Handler so that view work runs on the
                            // looper the Handler was created on.
                            handlers.sendEmptyMessage(1)
                        } catch (e: Exception) {
                            Log.e("~", "onResponse: 主观题报错" + e)
                        }
                    } else ToastUtils.show("试题信息数据请求异常")
                }

                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }
            })
    }

    @SuppressLint("HandlerLeak")
    val handlers: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The view check covers a response that arrives after the fragment's view has been
            // torn down.
            if (msg.what == 1 && DataDatas != null && view != null) {
                var content: String = DataDatas!!.content
                // "&nbsp;" is removed outright rather than turned into a space; for example,
                // "a&nbsp;b" becomes "ab".
                if (content.contains("&nbsp;")) {
                    content = content.replace("&nbsp;", "")
                }
                // Makes links inside the rendered HTML stem respond to taps.
                requireView().findViewById<TextView>(R.id.tv_long_title).movementMethod = LinkMovementMethod.getInstance()
                HtmlText.from(content).setImageLoader(object : HtmlImageLoader() {
                    // Glide decodes the image as a Bitmap and returns it through the callback; the
                    // callback runs only on success.
                    override fun loadImage(url: String, callback: HtmlImageLoader.Callback) {
                        Glide.with(requireContext())  //配置上下文
                            .asBitmap()  //设置加载图片的类型
                            .load(url) //设置图片路径
                            .into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    callback.onLoadComplete(resource)
                                }
                            })
                    }

                    // The launcher icon is used both as the placeholder and as the error image.
                    override fun getDefaultDrawable(): Drawable {
                        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                    }

                    override fun getErrorDrawable(): Drawable {
                        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                    }

                    // Images are limited to the screen width minus the title's horizontal padding;
                    // for example, 1080 − 32 − 32 = 1016 px.
                    override fun getMaxWidth(): Int {
                        return resources.displayMetrics.widthPixels - requireView().findViewById<TextView>(R.id.tv_long_title).paddingLeft - requireView().findViewById<TextView>(
                            R.id.tv_long_title
                        ).paddingRight
                    }

                    override fun fitWidth(): Boolean {
                        return false
                    }
                }).into(requireView().findViewById<TextView>(R.id.tv_long_title))
                // Called on every message 1, so a repeated message would add duplicate options.
                Datas.addAll(DataDatas!!.optionList)
                // The analysis is turned into plain text, unlike the stem, which is rendered as
                // HTML with images.
                requireView().findViewById<TextView>(R.id.tv_teacher_jx).text =
                    HtmlUtils.getHTMLStr(DataDatas!!.analyses)
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Finds entries whose questId equals this fragment's id. Each match gets isCilck "1" and
     * isCilckZQ "3" when an answer is present, or "0" when it is empty, and then the whole list is
     * posted.
     */
    fun setDtk() {
        if (answer.length > 0) {
            var index=0
            for (question in questionList) {
                // Every entry with a matching questId is updated, not only the first one.
                if (id_2 == questionList[index].questId) {
                    questionList.get(index).isCilck = "1"
                    questionList.get(index).isCilckZQ = "3"
                }
                index++
            }
            // postValue can be called from any thread, but several posts in quick succession
            // deliver only the last value.
            model.lianxidatikaquestionList.postValue(questionList)
        } else {
            var index=0
            for (question in questionList) {
                if (id_2 == questionList[index].questId) {
                    questionList.get(index).isCilck = "1"
                    questionList.get(index).isCilckZQ = "0"
                }
                index++
            }
            model.lianxidatikaquestionList.postValue(questionList)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Drops any pending message 1, so rendering is not attempted after the fragment is
            // destroyed.
            handlers.removeCallbacksAndMessages(null)
        }catch (e:java.lang.Exception){

        }

    }
}
