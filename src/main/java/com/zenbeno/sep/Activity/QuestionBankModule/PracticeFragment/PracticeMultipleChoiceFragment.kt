/*
 * Shows one practice multiple-choice question and grades the user's picks. The question id from
 * the arguments drives a GET request. A successful response is stored in dataDatas and sent to the
 * handler as message 1, which fills in the title, reference answer, HTML analysis and option list,
 * then attaches the click listener. Each click toggles an option's ischoice flag and rebuilds
 * answer. Once the tick count matches the expected number of correct codes, setcorrect writes
 * correct flags into the option data and the analysis panel is shown, after which further clicks
 * are ignored.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.PracticeFragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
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

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.LianXiPracticeMulFragmentAdapter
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

class PracticeMultipleChoiceFragment : Fragment() {
    private var index: String? = null
    private var id_2: String? = null // 试题ID

    /**
     * Written in the network response callback and read only when message 1 is handled.
     */
    var dataDatas: QuestionByIDDataBean.DataData? = null // 当前试题信息

    var num = 0
    var practiceSingleFragmentAdapter: LianXiPracticeMulFragmentAdapter? = null
    var datas: MutableList<QuestionByIDDataBean.DataData.OptionListData> = java.util.ArrayList() // 选项列表

    /**
     * Filled only when the key has no comma; otherwise correctIds is filled and this stays empty,
     * and setcorrect picks its branch by which one is set.
     */
    var correctId = "" // 答案id
    var correctIds : List<String> = emptyList() // 多选题的正确答案列表

    /**
     * Rebuilt from the ischoice flags on every click, in option list order, so it never keeps
     * stale picks.
     */
    var answer: MutableList<String> = ArrayList()

    var isok = true
    /**
     * If the "id" argument is missing, id_2 stays null and initView sends no request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            index = it.getString("index")
            id_2 = it.getString("id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_practice_multip_choice, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    fun initView() {
        if (id_2 != null) {
            getQuestionInfo(id_2!!)
        }
    }

    // 查询试题信息
    fun getQuestionInfo(id: String) {
        // An empty id returns without any request or toast, leaving the view blank.
        if (id.length == 0) {
            return
        }
        // The URL is the base plus the path plus "/" plus the id, sent with three headers; the
        // token header is the stored token prefixed with "Bearer ".
        OkHttpUtil.get().url(
            Constant.BaseUrl_Net + Constant.getQuestionById + "/" + id
        )
            .addHeader(
                "Authorization",
                Constant.basic
            )
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance())
            )
            .build().execute(object : QuestionByIDDataBeanCallback() {
                override fun onResponse(response: QuestionByIDDataBean?, id: Int) {
                    Log.e("查询试题信息", "onResponse: " + Gson().toJson(response))
                    // On success the UI work is not done here: the data is saved and message 1 is
                    // posted, so the views are touched in handleMessage.
                    if (response!!.isIsSuccess) {
                        try {
                            dataDatas = response.data
                            handlers.sendEmptyMessage(1)
                        } catch (e: Exception) {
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

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment.
     */
    val handlers: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // A message that arrives after the view is gone, or before data is stored, is
                // ignored.
                if (dataDatas != null && view != null) {
                    view?.findViewById<TextView>(R.id.tv_dx_title)!!.setText(Html.fromHtml(dataDatas?.content))

                    // A comma in the key marks a multi-answer question: "A,C" becomes ["A", "C"].
                    // Entries may keep spaces; setcorrect strips them before comparing.
                    if (dataDatas!!.correctId.contains(",")){
                        correctIds = dataDatas!!.correctId.split(",")
                    }else{
                        correctId = dataDatas!!.correctId
                    }


                    // 设置参考答案
                    view?.findViewById<TextView>(R.id.tv_ckda)!!.setText("参考答案：" + dataDatas!!.correctId)
                    //设置解析
                    var str = dataDatas!!.analyses
                    // Non-breaking space entities are removed outright, not turned into spaces.
                    if (str.contains("&nbsp;")) {
                        str = str.replace("&nbsp;", "")
                    }
                    HtmlText.from(str)
                        .setImageLoader(object : HtmlImageLoader() {
                            override fun loadImage(url: String, callback: HtmlImageLoader.Callback) {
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

                            override fun getDefaultDrawable(): Drawable {
                                return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                            }

                            override fun getErrorDrawable(): Drawable {
                                return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                            }

                            override fun getMaxWidth(): Int {
                                // Images in the analysis are limited to the screen width minus the
                                // text view's side padding, e.g. 1080 - 30 - 30 = 1020 pixels.
                                return resources.displayMetrics.widthPixels - view?.findViewById<TextView>(R.id.tv_jx)!!.paddingLeft - view?.findViewById<TextView>(R.id.tv_jx)!!.paddingRight
                            }

                            override fun fitWidth(): Boolean {
                                return false
                            }
                        })
                        .into(view?.findViewById<TextView>(R.id.tv_jx))

                    // 展示选项
                    datas.clear()
                    datas.addAll(dataDatas!!.optionList)
                    // A new adapter is created each time message 1 is handled, so initClick must
                    // run after it to attach the listener to this instance.
                    practiceSingleFragmentAdapter =
                        LianXiPracticeMulFragmentAdapter(R.layout.item_exam_single_fragment_layout, datas)
                    view?.findViewById<RecyclerView>(R.id.recycler_dx)!!.layoutManager =
                        LinearLayoutManager(context)
                    view?.findViewById<RecyclerView>(R.id.recycler_dx)!!.adapter = practiceSingleFragmentAdapter
                    practiceSingleFragmentAdapter!!.notifyDataSetChanged()
                    initClick()
                }
            }
            super.handleMessage(msg)
        }
    }

    fun initClick() {
        practiceSingleFragmentAdapter!!.setOnItemClickListener(OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view1: View, position: Int ->
            try {
                // A visible analysis panel means the question is already graded; later clicks
                // change nothing.
                if (view?.findViewById<LinearLayout>(R.id.ll_multip_jx)!!.visibility == View.VISIBLE) {
                    return@OnItemClickListener
                }
                answer.clear()
                // A null flag counts as unticked, so the first tap sets it to "1" and a second tap
                // clears it.
                if (datas[position].ischoice == null || "0" == datas[position].ischoice) {
                    datas[position].ischoice = "1"
                } else if ("1" == datas[position].ischoice) {
                    datas[position].ischoice = "0"
                }
                var i = 0
                for (data in datas) {
                    if ("1" == datas[i].ischoice) {
                        answer.add(datas[i].optionCode.toString() + "")
                    }
                    i++
                }
                practiceSingleFragmentAdapter!!.notifyDataSetChanged()
                // The answer is only judged once the number of ticked options equals the number of
                // correct codes; for an answer like "A,C" that is two ticks. When the key has no
                // comma, correctIds stays empty and one tick is expected.
                if (answer.size != (if (correctIds.isEmpty()) 1 else correctIds.size)) {
                    return@OnItemClickListener
                }
                // Codes are joined with a trailing space each, e.g. ticks A and C show as "A C ".
                var str = ""
                for (datas in answer) {
                    str = str + datas + " "
                }
                view?.findViewById<TextView>(R.id.tv_wdda)!!.setText("我的答案：" + str)
                // 判断对错并展示解析
                setcorrect()
                view?.findViewById<LinearLayout>(R.id.ll_multip_jx)!!.visibility = View.VISIBLE
                practiceSingleFragmentAdapter!!.notifyDataSetChanged()
            } catch (e: Exception) {
                Log.e("报错", "initCkick: " + e)
            }
        })
    }

    /**
     * 设置是否正确
     */
    fun setcorrect() {
        // For every option, each correct code is tried in turn. A match sets correct to "1";
        // otherwise a still-ticked option gets "2". Either way the tick is cleared, so only the
        // first miss on a ticked option marks it "2". Example with key "A,C" and picks B and C: A
        // gets "1", B gets "2", and C first gets "2" on code A, then "1" on code C. Every correct
        // option ends as "1", picked or not.
        if (correctIds.size != 0){//多选题
            var i = 0
            for (data in datas) {

                for (data in correctIds) {
                    if (datas[i].optionCode == data.replace(" ", "")) {
                        datas[i].correct = "1"
                        datas[i].ischoice = "0"
                    } else if ("1" == datas[i].ischoice) {
                        datas[i].correct = "2"
                        datas[i].ischoice = "0"
                    }
                }
                i++
            }
            practiceSingleFragmentAdapter!!.notifyDataSetChanged()
        }else{
            // Only the option equal to the single key gets "1". Ticks are left as they are, and a
            // wrong pick is not marked "2".
            var i = 0
            for (data in datas) {
                if (correctId == datas[i].optionCode) {
                    datas[i].correct = "1"
                }
                i++
            }
            practiceSingleFragmentAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Drops any message 1 still queued from a late response once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            handlers.removeCallbacksAndMessages(null)
        }catch (ee:Exception){}
    }

}
