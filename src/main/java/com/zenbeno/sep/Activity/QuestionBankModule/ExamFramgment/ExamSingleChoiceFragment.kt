/*
 * Shows one exam question whose id and type come from the fragment arguments. It fetches the
 * question over HTTP, stores it in DataDatas, then posts message 1 to a Handler. The Handler
 * renders the HTML stem (images loaded by Glide) into tv_dx_title and the options into
 * recycler_dx. Tapping an option marks it chosen and saves its code as the answer on the matching
 * entry of questionList. questionList is copied from the activity-scoped view model, and the click
 * publishes it back as datikaquestionList.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.ExamFramgment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.KaoShiSingleFragmentAdapter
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

class ExamSingleChoiceFragment : Fragment() {
    private var index:String? = null//题型
    private var id_2:String? =null//试题id
    /**
     * The view model comes from the activity's viewModelStore, so every fragment in the same
     * activity shares one instance and its lists.
     */
    private val modelDelegate = createViewModelLazy(
        SimulatiQuestionViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )

    private val model by modelDelegate
    /**
     * Holds the last successful response; handleMessage reads it, so it must be set before message
     * 1 is sent.
     */
    var DataDatas:QuestionByIDDataBean.DataData?=null
    var kaoshiSingleFragmentAdapter: KaoShiSingleFragmentAdapter?=null
    /**
     * The adapter's backing list; ischoice "1" marks the selected option and "0" the others.
     */
    var Datas:MutableList<QuestionByIDDataBean.DataData.OptionListData> = mutableListOf()//选项
    /**
     * Empty until an option is tapped, then the optionCode of the tapped option.
     */
    var answer:String= ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         // With no arguments, or missing keys, both fields stay null and initView sends no
         // request.
         arguments?.let {
             index=it.getString("index")
            id_2=it.getString("id")
         }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exam_single_choice, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }
    fun  initView(){
        // The request is only started here; the stem and options are drawn later, when message 1
        // arrives.
        id_2?.let { getQuestionInfo(it) }
        // For "2", or any value other than "1", "3" or "4", the tag image keeps its layout
        // default.
        when(index){
            "1"->{  view?.findViewById<ImageView>(R.id.iv_exam_tag)!!.background= context?.resources?.getDrawable(R.mipmap.dx)//单选题

            }
            "2"->{//多选题

            }
            "3"->{  view?.findViewById<ImageView>(R.id.iv_exam_tag)!!.background= context?.resources?.getDrawable(R.mipmap.banduan)//判断题

            }
            "4"->{  view?.findViewById<ImageView>(R.id.iv_exam_tag)!!.background= context?.resources?.getDrawable(R.mipmap.tkt)//填空题

            }
        }
    // The observer is tied to the activity's lifecycle. A null or empty emission leaves the
    // previously copied questions in place.
    model.questionList.observe(requireActivity()){
            if (it != null && it.size != 0) {
                questionList.clear()
                questionList.addAll(it)
            }
        }
    }
    /**
     * Local copy that the option click handler edits and republishes.
     */
    var questionList: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> = ArrayList()
    fun getQuestionInfo(id:String)
    {
        // An empty id returns before any network call.
        if(id.isEmpty())
            return
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.getQuestionById+"/"+id)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer "+SPUtil.getToken( MyApplication.getInstance()))
            .build().execute(object : QuestionByIDDataBeanCallback() {
                override fun onResponse(response: QuestionByIDDataBean?, id: Int) {
                    Log.e("查询试题信息", "onResponse: "+ Gson().toJson(response))
                    // On success the data is stored and rendering is handed to the Handler;
                    // exceptions from these two steps are swallowed silently.
                    if(response!!.isIsSuccess){
                        try {
                            DataDatas =response!!.data
                           handlers.sendEmptyMessage(1)
                        }
                        catch (e:Exception)
                        {
                        }
                    }else{
                        ToastUtils.show("试题信息数据请求异常")
                    }
                }
                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }

            })
    }
    /**
     * A no-argument Handler uses the looper of the thread that creates the fragment. Message 1 is
     * ignored unless both the data and the fragment's view exist.
     */
    val handlers = object : Handler() {
        override fun handleMessage(msg: Message) {
            if(msg.what==1){
                if(DataDatas!=null && view != null){
                    var  content:String = DataDatas!!.content
                    if(content.contains("&nbsp;")){
                        // Every "&nbsp;" is removed, not turned into a space, so "A&nbsp;B"
                        // renders as "AB".
                        content= content.replace("&nbsp;","")
                    }
                    view!!.findViewById<TextView>(R.id.tv_dx_title).movementMethod = LinkMovementMethod.getInstance()
                    // HtmlText parses the stem and calls the loader below for each image it finds.
                    HtmlText.from(content)
                        .setImageLoader(object  : HtmlImageLoader() {
                            override fun loadImage(url: String, callback: HtmlImageLoader.Callback) {
                                // The decoded bitmap is passed to the HtmlText callback only when
                                // Glide reports it ready.
                                Glide.with(requireContext()).asBitmap().load(url).into(object : SimpleTarget<Bitmap>(){
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        callback.onLoadComplete(resource)
                                    }
                                })
                            }

                            // The launcher icon is the placeholder shown while an image loads, and
                            // also the error drawable below.
                            override fun getDefaultDrawable(): Drawable {
                                return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                            }

                            override fun getErrorDrawable(): Drawable {
                                return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                            }

                            // Images are capped to screen width minus the title's horizontal
                            // padding, e.g. 1080 − 32 − 32 = 1016 px.
                            override fun getMaxWidth(): Int {
                                return resources.displayMetrics.widthPixels - view!!.findViewById<TextView>(R.id.tv_dx_title).paddingLeft - view!!.findViewById<TextView>(R.id.tv_dx_title).paddingRight
                            }

                            override fun fitWidth(): Boolean {
                                return false
                            }
                        })


                        .into(view!!.findViewById(R.id.tv_dx_title))
                    // Options are replaced, not appended, so a second message 1 lists each
                    // option once.
                    Datas.clear()
                    Datas.addAll(DataDatas!!.optionList)
                    // A new adapter is built on each render, so initCkick must run after it to
                    // attach the click listener to this instance.
                    kaoshiSingleFragmentAdapter= KaoShiSingleFragmentAdapter(R.layout.item_exam_single_fragment_layout,Datas)
                    view!!.findViewById<RecyclerView>(R.id.recycler_dx).layoutManager= LinearLayoutManager(context)
                    view!!.findViewById<RecyclerView>(R.id.recycler_dx).adapter= kaoshiSingleFragmentAdapter!!
                    initCkick()

                }
            }
            super.handleMessage(msg)
        }
    }

    fun  initCkick(){
         // The loop leaves exactly the tapped option selected. With 3 options and position 1: pass
         // 1 resets option 0 and marks option 1. Pass 2 resets option 1 and marks it again. Pass 3
         // resets option 2 and leaves option 1 alone. Tapping the selected option again keeps it
         // selected.
         kaoshiSingleFragmentAdapter!!.setOnItemClickListener{adapter, view, position ->
           try {
             var i= 0
             for ( data in Datas) {
                 Datas[i++].ischoice="0"
                 if("0"==Datas[position].ischoice)
                 {
                     Datas[position].ischoice="1"
                      answer=    Datas[position].optionCode
                 }
             }
             kaoshiSingleFragmentAdapter!!.notifyDataSetChanged()
             var j=0
             // Every entry whose questId equals this fragment's id gets the click flag and the
             // current answer.
             for (data in questionList) {//找到对应的题目后 把答案修改了
                 if(id_2.equals(questionList[j].questId)){
                     questionList[j].isCilck="1"
                     questionList[j].answer=answer
                 }
                 j++
             }
             // Assigning value notifies datikaquestionList observers on the main thread, where
             // item clicks are delivered.
             model.datikaquestionList.value= questionList
           }
           catch (e:Exception)
           {
           }

        }
    }
    override fun onDestroy() {
        super.onDestroy()
        try {
            // A null token removes all pending messages, so a queued message 1 is not handled
            // after the fragment is destroyed.
            handlers.removeCallbacksAndMessages(null)
        }
        catch (e:Exception)
        {

        }
    }
}
