/*
 * Shows one multiple-choice exam question and records the options the user picks. The question id
 * comes from the arguments. It is fetched over HTTP, and the result reaches the main thread
 * through message 1 on the handler. The handler renders the HTML question text with images loaded
 * by Glide, fills the option list and then attaches the tap listener. Each tap toggles an option,
 * rebuilds a comma-joined answer string and writes it into the matching entry of questionList.
 * That list mirrors the activity-scoped view model, and the updated list is posted back to the
 * view model's datikaquestionList.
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
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.ExamMultipFragmentAdapter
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

class ExamMultipleChoiceFragment :Fragment(){
    private var index: String? = null
    /**
     * Question id, used both to fetch the question and to find its entry in questionList.
     */
    private var id_2: String? =null
    /**
     * Written by the network callback and read by the handler when it renders message 1.
     */
    var DataDatas: QuestionByIDDataBean.DataData? = null
    /**
     * Backing list shared with the adapter; taps change each item's ischoice flag in place.
     */
    var Datas: MutableList<QuestionByIDDataBean.DataData.OptionListData> = ArrayList<QuestionByIDDataBean.DataData.OptionListData>()
    var examMultipFragmentAdapter: ExamMultipFragmentAdapter? = null
    /**
     * Rebuilt from empty on every tap; while it is being built it carries a leading comma.
     */
    var answer = ""
    private val model: SimulatiQuestionViewModel by activityViewModels()
    /**
     * Local copy of the view model's question list; taps edit its entries in place before it is
     * posted back.
     */
    var questionList: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> = ArrayList<ExamPageJsByIdDataBean.DataData.QuestionListData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getArguments() != null) {
            index = arguments!!.getString("index")
            id_2 = arguments!!.getString("id")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate: View = inflater.inflate(R.layout.fragment_exam_multip_choice, container, false)
        return inflate
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }
    fun initView() {
        // Without an id argument nothing is fetched, so no adapter or tap listener is ever set up.
        if (id_2 != null){
            getQuestionInfo(id_2!!)
        }
        // Observes with the activity as lifecycle owner; null or empty lists are ignored, so the
        // previous copy is kept.
        model.questionList.observe(requireActivity(),
            { s ->
                if (s != null && s.size!=0) {
                    questionList.clear()
                    questionList.addAll(s)
                }
            })
    }
    /**
     * 查询试题
     */
    fun getQuestionInfo(id: String) {
        if (id.length == 0){
            return
        }
        // GET to the base URL plus the question path plus "/" plus the id, sending the stored
        // token as a Bearer header.
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.getQuestionById + "/" + id)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build()
            .execute(object :QuestionByIDDataBeanCallback(){
                override fun onResponse(response: QuestionByIDDataBean?, id:Int) {
                    Log.e("查询试题信息", "onResponse: "+Gson().toJson(response) )
                    // On success the data is stored and message 1 is posted, so all view work runs
                    // on the handler's looper, not inside the callback.
                    if (response!!.isIsSuccess){
                        try {
                            DataDatas=response.getData()
                            handlers.sendEmptyMessage(1)
                        }catch (e:Exception){
                        }
                    }else{
                        ToastUtils.show("试题信息数据请求异常")
                    }

                }
                // Network failure shows the same toast as an unsuccessful response.
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }

            })
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    val handlers: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // The view can be gone by the time the response arrives; in that case nothing is
                // rendered.
                if (DataDatas != null && view != null){
                    var content: String = DataDatas!!.content
                    // Non-breaking-space entities are removed outright, not turned into spaces, so
                    // words on either side of one are joined.
                    if (content.contains("&nbsp;")) {
                        content = content.replace("&nbsp;", "")
                    }
                    // Lets links inside the rendered HTML title respond to taps.
                    requireView().findViewById<TextView>(R.id.tv_dx_title).setMovementMethod(LinkMovementMethod.getInstance())
                    HtmlText.from(content)
                        .setImageLoader(object : HtmlImageLoader() {
                            override fun loadImage(url: String, callback: HtmlImageLoader.Callback) {
                                // Only the success path calls the loader callback with the bitmap.
                                Glide.with(requireContext()).asBitmap()
                                    .load(url).into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                            callback.onLoadComplete(bitmap)
                                        }
                                    })
                            }
                            // The launcher icon serves as the placeholder while an image loads.
                            override fun getDefaultDrawable(): Drawable? {
                                return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                            }
                            // The same icon is returned for images that fail.
                            override fun getErrorDrawable(): Drawable? {
                                return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                            }

                            override fun getMaxWidth(): Int {
                                // Screen width minus the title's horizontal padding, e.g. 1080 -
                                // 32 - 32 = 1016 px.
                                var maxWidth: Int = resources.displayMetrics.widthPixels - requireView().findViewById<TextView>(R.id.tv_dx_title).getPaddingLeft() - requireView().findViewById<TextView>(R.id.tv_dx_title).getPaddingRight()
                                return maxWidth
                            }

                            override fun fitWidth(): Boolean {
                                return false
                            }
                        }).into(requireView().findViewById<TextView>(R.id.tv_dx_title))
                    // Options replace any earlier ones, so a second message 1 does not duplicate them.
                    Datas.clear()
                    Datas.addAll(DataDatas!!.optionList)
                    // A new adapter is built and bound on each message 1.
                    examMultipFragmentAdapter = ExamMultipFragmentAdapter(R.layout.item_exam_single_fragment_layout, Datas)
                    requireView().findViewById<RecyclerView>(R.id.recycler_dx).layoutManager=LinearLayoutManager(context)
                    requireView().findViewById<RecyclerView>(R.id.recycler_dx).adapter=examMultipFragmentAdapter
                    examMultipFragmentAdapter!!.notifyDataSetChanged()
                    // Must run after the adapter is created, because it dereferences the adapter.
                    initCkick()
                }

            }
            super.handleMessage(msg)
        }
    }
    fun initCkick() {
        examMultipFragmentAdapter!!.setOnItemClickListener { adapter, view, position ->
                try{
                    answer=""
                    // Null or "0" becomes "1", and "1" becomes "0"; any other value is left
                    // unchanged.
                    if (Datas.get(position).ischoice == null || "0"==Datas.get(position).ischoice){
                        Datas.get(position).ischoice="1"
                    }else if ("1"==Datas.get(position).ischoice){
                        Datas.get(position).ischoice="0"
                    }
                    // i runs one ahead of the current item, so i-1 is the current index. Codes are
                    // collected in option order, not tap order: if A and C are selected, answer is
                    // ",A,C".
                    var i=0
                    for (data in Datas){
                        i++
                        if ("1"==Datas.get(i-1).ischoice){
                            answer=answer+","+Datas.get(i-1).optionCode
                        }
                    }
                    examMultipFragmentAdapter!!.notifyDataSetChanged()
                    // Every entry whose questId equals this fragment's id is updated, not just the
                    // first match.
                    var i2=0
                    for (data in questionList){
                        i2++
                        if (id_2.equals(questionList.get(i2-1).questId)){
                            if (answer.length!=0){
                                // Drops the leading comma, so ",A,C" becomes "A,C" and isCilck is
                                // set to "1".
                                var s=answer.subSequence(1,answer.length).toString()
                                questionList.get(i2-1).isCilck="1"
                                questionList.get(i2-1).answer=s
                            }else{
                                // With nothing selected, the entry is marked unanswered and its
                                // answer is cleared.
                                questionList.get(i2-1).isCilck="0"
                                questionList.get(i2-1).answer=""
                            }
                        }
                    }
                    // The whole list is posted even when no entry matched this question.
                    model.datikaquestionList.postValue(questionList)
                }catch (e:Exception){}
            }
    }
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Drops any queued message 1 so it is not handled after the fragment is destroyed.
            handlers.removeCallbacksAndMessages(null)
        }catch (e: Exception){

        }
    }

}
