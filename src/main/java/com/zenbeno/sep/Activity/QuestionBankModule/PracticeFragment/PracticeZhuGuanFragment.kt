/*
 * Loads one question from the server by the "id" fragment argument, then shows its HTML content
 * and its analysis text, revealing the analysis block when a TextView is tapped. onCreate reads
 * the arguments and onActivityCreated starts the request. The network callback stores the data
 * bean in DataDatas and sends message 1 to a Handler, which writes the views and wires the click.
 * onDestroy drops any message still queued, so no view work happens for a destroyed fragment.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.PracticeFragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Bean.DataBean.QuestionByIDDataBean
import com.zenbeno.sep.CallBack.QuestionByIDDataBeanCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.HtmlUtils
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil

import okhttp3.Call

class PracticeZhuGuanFragment : Fragment(){
    /**
     * Both fields stay null when the fragment has no arguments.
     */
    private var index: String ?=null
    private var questionId: String ?=null
    /**
     * Receives the question's option list in handleMessage; entries are appended and this file
     * never clears them.
     */
    var Datas : MutableList<QuestionByIDDataBean.DataData.OptionListData> = ArrayList()
    /**
     * Written by the network callback and read by the handler; it stays null until a response
     * reports success.
     */
    var DataDatas : QuestionByIDDataBean.DataData?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            index = it.getString("index")
            questionId =it.getString("id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_practice_zhu_guan, container, false)
    }

    /**
     * This runs after onCreateView, so the view that handleMessage looks up already exists when
     * the request starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }
    fun initView(){
        // Without an "id" argument no request is made and the inflated layout stays unfilled.
        if (questionId != null){
            getQuestionInfo(questionId!!)
        }
    }

    /**
     * Requests the base URL plus getQuestionById plus "/" and the id, so id "42" ends in ".../42";
     * the token header is "Bearer " followed by the stored token.
     */
    fun getQuestionInfo(id :String){
        if(id.isEmpty()) return
        val okHttpUtil = OkHttpUtil.get()
            .url(Constant.BaseUrl_Net+ Constant.getQuestionById+"/"+id)
            .addHeader("Authorization",Constant.basic)
            .addHeader("tenant",Constant.tenant)
            .addHeader("token","Bearer "+ SPUtil.getToken(MyApplication.getInstance()))
        okHttpUtil.build()
            .execute(object : QuestionByIDDataBeanCallback(){
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }

                override fun onResponse(response: QuestionByIDDataBean?, id: Int) {
                    Log.e("查询试题信息","onResponse: "+Gson().toJson(response))
                    // Only a success flag stores data; any other result just shows a toast.
                    if (response!!.isIsSuccess){
                        try {
                            DataDatas = response.data
                            // Sending a message rather than touching views here lets the view work
                            // run on the thread whose Looper the Handler was built with, the one
                            // that created the fragment.
                            handlers.sendEmptyMessage(1)
                        }catch (e : Exception){
                            Log.e("~", "onResponse: 主观题报错$e")
                        }
                    }else{
                        ToastUtils.show("试题信息数据请求异常")
                    }
                }

            })
    }

    // Fills in the question once the response has arrived
    val handlers: Handler = object : Handler(){
        // Only message 1 is acted on, and only once DataDatas is set and the view exists.
        override fun handleMessage(msg: Message) {
            if (msg.what==1){
                // The view check covers a message handled after the fragment's view is gone.
                if (DataDatas != null && view != null){
                    requireView().findViewById<TextView>(R.id.tv_long_title).text = Html.fromHtml(DataDatas!!.content)
                    Datas.addAll(DataDatas!!.optionList)
                    requireView().findViewById<TextView>(R.id.tv_teacher_jx).text = HtmlUtils.getHTMLStr(DataDatas!!.analyses)
                    // The listener is set only after the texts are filled, so the analysis block
                    // cannot be shown empty.
                    initClick()
                }
            }
            super.handleMessage(msg)
        }
    }
    fun initClick(){
        requireView().findViewById<TextView>(R.id.tv_ckjx).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll_zg_jx).visibility = View.VISIBLE
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        try {
            // A null token removes every pending callback and message, including an unhandled
            // message 1; any exception here is ignored.
            handlers.removeCallbacksAndMessages(null)
        }catch (e: Exception){}
    }

}
