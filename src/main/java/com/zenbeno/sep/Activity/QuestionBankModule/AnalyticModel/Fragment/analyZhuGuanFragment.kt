/*
 * Shows one subjective question in read-only analysis mode. The fragment reads the question id and
 * the user's answer from its arguments, puts the answer in a disabled text box and requests the
 * question by id over HTTP. The network callback stores the result in DataDatas and sends message
 * 1 to the Handler. The Handler fills the title and analysis text and flags the matching entry in
 * questionList. That list mirrors the activity-scoped view model's questionList and is posted back
 * through lianxidatikaquestionList.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.Fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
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

import okhttp3.Call

class analyZhuGuanFragment() : Fragment() {

    private var index: String? = null
    private var answer: String? = null
    private var correctId: String? = null
    private var isIsCorrect: Boolean? = null


    private var id_2: String? = null
    var DataDatas: QuestionByIDDataBean.DataData? = null
    var Datas: MutableList<QuestionByIDDataBean.DataData.OptionListData> = mutableListOf()

    /**
     * Written into isCilckZQ of the matched question; nothing in this class changes it from "3".
     */
    private var isyes: String = "3"
    private val model: SimulatiQuestionViewModel by activityViewModels()
    var questionList: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            index = it.getString("index")
            answer = it.getString("answer")
            correctId = it.getString("correctId")
            // getBoolean gives false when the key is absent, so a missing flag reads as false
            // rather than null.
            isIsCorrect = it.getBoolean("isIsCorrect")
            id_2 = it.getString("id")

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_practice_zhu_guan, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val et_ans=requireView().findViewById<EditText>(R.id.et_ans)
        // The box only displays the answer already given, so editing is turned off before initView
        // fills it.
        et_ans.isEnabled=false
        initView()
    }

    fun initView() {
        // With a null id no request is made, so the title and analysis stay empty; an empty id is
        // stopped inside getQuestionInfo.
        id_2?.also {
            getQuestionInfo(it)
        }

        requireView().findViewById<EditText>(R.id.et_ans).setText(answer)
        requireView().findViewById<TextView>(R.id.tv_ckjx).visibility= View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_zg_jx).visibility= View.VISIBLE

        // Observed with the activity as owner, so the observer outlives this fragment's view. Null
        // or empty emissions are ignored and the previous copy is kept; a non-empty one replaces
        // it.
        model.questionList.observe(requireActivity()) {
            if (it == null || it.size == 0) return@observe
            questionList.clear()
            questionList.addAll(it)
        }

    }


    // Shows the loaded question and marks it as viewed in the shared question list
    val handlers: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The response can arrive after the view is gone, and requireView would then throw,
            // hence the view check.
            if (msg.what == 1 && DataDatas != null && view != null) {
                requireView().findViewById<TextView>(R.id.tv_long_title).text=
                    HtmlUtils.getHTMLStr(DataDatas!!.content)

                Datas.addAll(DataDatas!!.optionList)


                //解析内容
                requireView().findViewById<TextView>(R.id.tv_teacher_jx)
                    .setText(HtmlUtils.getHTMLStr(DataDatas!!.analyses))

                // Every entry whose questId equals id_2 is flagged. If the observer has not
                // delivered a list yet, nothing matches and an empty list is still posted.
                questionList.forEachIndexed { index, dataData ->

                    if (id_2.equals(questionList[index].questId)) {
                        questionList[index].isCilck = "1"  //这里指的是查看解析了
                        questionList[index].isCilckZQ = isyes
                    }
                }

                // postValue publishes this same mutable list instance, so later edits here show
                // through in the view model's value.
                model.lianxidatikaquestionList.postValue(questionList)
            }
            super.handleMessage(msg)
        }
    }


    fun getQuestionInfo(ids:String) {
        if (ids.isEmpty()) {
            return
        }
        //答案解析
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.getQuestionById + "/$ids")
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build()
            .execute(object : QuestionByIDDataBeanCallback() {
                override fun onResponse(response: QuestionByIDDataBean?, id: Int) {
                    Log.e("查询试题信息", "onResponse: ${Gson().toJson(response)}")
                    if (response!!.isIsSuccess) {
                        try {
                            // Only data is stored on the callback; the view work is handed to the
                            // Handler through message 1, the only message code it acts on.
                            DataDatas = response.data
                            handlers.sendEmptyMessage(1)
                        } catch (e: Exception) {
                            Log.e("~", "onResponse: 主观题报错" + e)
                        }
                    } else {
                        ToastUtils.show("试题信息数据请求异常")
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Clears queued messages so none is handled after the fragment is destroyed.
            handlers.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }
}
