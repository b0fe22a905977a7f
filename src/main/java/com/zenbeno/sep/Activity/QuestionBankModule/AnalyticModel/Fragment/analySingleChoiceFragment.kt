/*
 * Shows the analysis view of one answered question. onCreate reads the question type, the user's
 * answer, the correct option code and the question id from the arguments. initView then requests
 * the question by id, picks the type badge, and copies the shared view model's question list. The
 * network callback stores the response and sends message 1 to the handler, which calls setData
 * only while the fragment still has a view. setData fills the title, both answers and the HTML
 * analysis, marks the correct and chosen options, flags the matching entry in questionList, posts
 * that list back to the view model and binds the options to the RecyclerView.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.Fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.AnalySingleFragmentAdapter
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean
import com.zenbeno.sep.Bean.DataBean.QuestionByIDDataBean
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

class analySingleChoiceFragment : Fragment() {

    /**
     * Question type code; initView maps "1", "3" and "4" to badge images, and any other value
     * leaves the badge as the layout defines it.
     */
    private var index: String? = null
    /**
     * Built with a string template, so a missing argument becomes the literal text "null", which
     * setData checks for.
     */
    private var answer: String = ""
    private var correctId: String? = null
    var analySingleFragmentAdapter: AnalySingleFragmentAdapter? = null
    private var isIsCorrect: Boolean? = null
    var Datas: MutableList<QuestionByIDDataBean.DataData.OptionListData> = ArrayList()
    private var id_2: String? = null
    var DataDatas: QuestionByIDDataBean.DataData? = null
    /**
     * Stays "0" until setData finds the user's answer among the options; it then becomes "1" if
     * that option is marked correct, otherwise "2", and is copied into the question list entry as
     * isCilckZQ.
     */
    private var isyes:String="0"
    private val model: SimulatiQuestionViewModel by activityViewModels()
    /**
     * Local copy of the view model's question list, filled by the observer in initView; if it is
     * still empty when setData runs, no entry is flagged and the empty list is posted.
     */
    var questionList: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> =ArrayList()
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取arguments
        val bundle = arguments
        if (bundle != null) {
            //获取传递过来的值
            index = bundle.getString("index") //题型
            answer = "${bundle.getString("answer")}"  //选项答案
            correctId = bundle.getString("correctId")  //正确答案
            isIsCorrect = bundle.getBoolean("isIsCorrect")  //是否答题正确
            id_2 = bundle.getString("id")

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_practice_single_choice, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

     fun initView() {
        //根据题目ID请求题目信息
        if (id_2 != null) {
             getQuestionInfo(id_2!!)
        }
        if (index != null) {
             when (index) {
                "1" -> {
                    requireView().findViewById<ImageView>(R.id.iv_exam_tag).background =
                        resources.getDrawable(R.mipmap.dx)
                }
                "3" -> {
                    requireView().findViewById<ImageView>(R.id.iv_exam_tag).background =
                        resources.getDrawable(R.mipmap.banduan)
                }
                "4" -> {
                    requireView().findViewById<ImageView>(R.id.iv_exam_tag).background =
                        resources.getDrawable(R.mipmap.tkt)
                }
            }
        }
        // The observer is tied to the activity's lifecycle, not the fragment's view, so each
        // fragment instance adds one that lives as long as the activity; null or empty lists are
        // ignored and the previous contents are kept.
        model.questionList.observe(requireActivity()){data->
            if (data != null) {
                if (data.size != 0){
                    questionList.clear()
                    questionList.addAll(data)
                }
            }
        }
    }


    /**
     * 根据题目ID获取试题信息
     */
    fun getQuestionInfo(id: String) {
        //获取当前题目的ID,前面固定为拼接的url，后面拼接传入过来的id
        if (id.isNullOrEmpty()) {
            return
        }
        // The id is appended as a final path segment, e.g. id "42" gives base + question path +
        // "/42".
        val url = Constant.BaseUrl_Net + Constant.getQuestionById + "/" + id
        OkHttpUtil.get()
            .url(url)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()!!))
            .build()
            .execute(object : QuestionByIDDataBeanCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(response: QuestionByIDDataBean, id: Int) {
                    Log.e("查询试题信息", "onResponse: " + Gson().toJson(response))

                    if (response.isIsSuccess){
                        try {
                            DataDatas = response.data
                            // setData is not called here; it runs later when the handler processes
                            // message 1 on its looper.
                            handlers.sendEmptyMessage(1)
                        } catch (e: Exception) {
                            Log.e("错误", "onResponse: $e")
                        }
                    }else{
                        ToastUtils.show("试题信息数据请求异常")
                    }

                }
            })
    }

    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the fragment.
     */
    val handlers: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 ->{
                    // If the view is gone before the response is handled, the message is dropped
                    // and nothing is drawn.
                    if (DataDatas != null && view != null) {
                        setData(DataDatas!!)
                    }
                }
            }
            super.handleMessage(msg)
        }
    }


    /*
    * 设置数据
    * */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    fun setData(data: QuestionByIDDataBean.DataData) {
        //解析赋值解析
        requireView().findViewById<LinearLayout>(R.id.ll_single_jx).visibility = View.VISIBLE
        //content
        var contentStr  = HtmlUtils.getHTMLStr(data.content)
        // "&nbsp;" is removed outright, not replaced by a space, so words it separated are joined.
        if (contentStr.contains("&nbsp;")){
            val substring = contentStr.replace("&nbsp;", "")
            contentStr = substring
        }
        requireView().findViewById<TextView>(R.id.tv_dx_title).text = contentStr

        // answer is a non-null String, so it is the "null" text comparison that catches a missing
        // argument.
        if (answer == null||answer=="null") {
            requireView().findViewById<TextView>(R.id.tv_wdda).text = "我的答案："
        }else{
            requireView().findViewById<TextView>(R.id.tv_wdda).text = "我的答案：" + answer
        }
        // A missing correctId shows as "参考答案：null".
        requireView().findViewById<TextView>(R.id.tv_ckda).text = "参考答案：" + correctId

        var Str = data.analyses
        // Same "&nbsp;" removal as for the content, applied to the analysis HTML.
        if (Str.contains("&nbsp;")) {
            val substring = Str.replace("&nbsp;", "")
            Str = substring
        }
        HtmlText.from(Str)
            .setImageLoader(object : HtmlImageLoader() {
                override fun getDefaultDrawable(): Drawable {
                    return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                }

                override fun getErrorDrawable(): Drawable {
                    return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                }

                override fun fitWidth(): Boolean {
                    return false
                }

                // Images are capped at the screen width minus the analysis TextView's horizontal
                // padding, e.g. 1080 px with 30 px padding on each side gives 1020 px.
                override fun getMaxWidth(): Int {
                    return resources.displayMetrics.widthPixels - requireView().findViewById<TextView>(R.id.tv_jx).paddingLeft - requireView().findViewById<TextView>(R.id.tv_jx).paddingRight
                }

                override fun loadImage(url: String, callback: Callback) {
                    // Glide decodes the image as a Bitmap, and onResourceReady hands it to the
                    // HtmlText callback for drawing.
                    Glide.with(requireContext()).asBitmap().load(url).into(object :
                        SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            callback.onLoadComplete(bitmap)
                        }
                    })
                }
            })
            .into(requireView().findViewById(R.id.tv_jx))

        //正确答案设置
        Datas.clear()
        Datas.addAll(data.optionList)
        // i advances together with the loop, so Datas[i - 1] is the current option. With correctId
        // "B" and options A to D, only the second option gets correct = "1". A null correctId
        // matches no non-null code.
        var i = 0
        for (option in Datas) {
            if (correctId.equals(Datas[i++].optionCode)) {
                Datas[i - 1].correct = "1"
            }
        }
        // Runs after the correct flags are set. Answer "B" in the example above gives ischoice "1"
        // and isyes "1", while answer "C" gives ischoice "2" and isyes "2".
        var j = 0
        for (option in Datas) {
            if (answer.equals(Datas[j++].optionCode)) {
                if ("1".equals(Datas[j - 1].correct)){
                    isyes = "1"
                    Datas[j - 1].ischoice="1"
                }else{
                    isyes = "2"
                    Datas[j - 1].ischoice="2"
                }
            }
        }
        // Flags every entry whose questId equals this question's id as clicked and records the
        // result in it.
        var s = 0
        for (question in questionList) {
            if (id_2.equals(questionList[s++].questId)) {
                questionList[s - 1].isCilck="1"
                questionList[s - 1].isCilckZQ=isyes
            }
        }
        // postValue delivers the list to observers on the main thread; it is the same list
        // instance this fragment keeps editing.
        model.lianxidatikaquestionList.postValue(questionList)
        // A new adapter is created on every setData call and wraps Datas itself, so later changes
        // to Datas show after a notify.
        analySingleFragmentAdapter =
            AnalySingleFragmentAdapter(R.layout.item_exam_single_fragment_layout, Datas)
        requireView().findViewById<RecyclerView>(R.id.recycler_dx).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_dx).adapter =
            analySingleFragmentAdapter
        analySingleFragmentAdapter!!.notifyDataSetChanged()

    }
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Clears a pending message 1 so that setData cannot run after the fragment is
            // destroyed.
            handlers.removeCallbacksAndMessages(null)
        }catch (_:Exception){
        }
    }
}
