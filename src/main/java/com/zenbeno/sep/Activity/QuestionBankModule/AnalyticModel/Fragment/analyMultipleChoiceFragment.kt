/*
 * Reviews one answered multiple-choice question. It reads the user's answer, the reference answer
 * and a question id from the arguments, fetches that question over HTTP, then fills the view with
 * the stem, both answers, an HTML explanation with images and a list of options marked right or
 * wrong. The network callback stores the result in DataDatas and sends message 1 to handlers,
 * which runs setData. questionList mirrors the activity-scoped ViewModel's list; setData marks the
 * current question in it and posts it back. initView must split correctId and answer before the
 * response arrives, because setData reads correctIds and answers.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.Fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.PracticeSingleFragmentAdapter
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

class analyMultipleChoiceFragment : Fragment() {
    /**
     * Raw answer text from the arguments, shown as-is under 我的答案 and split into answers by
     * initView.
     */
    private var answer: String? = null
    /**
     * Raw reference answer text, shown under 参考答案 and split into correctIds.
     */
    private var correctId: String? = null
    private var isIsCorrect: Boolean? = null
    /**
     * Question id used both for the request URL and to find this question's entry in questionList
     * by questId.
     */
    private var id_2: String? = null
    var examSingleFragmentAdapter: PracticeSingleFragmentAdapter? = null
    /**
     * Option rows bound to the adapter; setData fills in their correct and ischoice flags before
     * binding.
     */
    var Datas: MutableList<QuestionByIDDataBean.DataData.OptionListData> = ArrayList()
    var correctIds: List<String> = emptyList()
    var answers: List<String> = emptyList()
    /**
     * Verdict written into questionList: "1" for right, "2" for wrong; the check in setData before
     * questionList is updated decides the final value.
     */
    private var isyes: String = "0"
    private val model: SimulatiQuestionViewModel by activityViewModels<SimulatiQuestionViewModel>() //解析部局ViewModel
    var questionList: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> =
        ArrayList() //所有题目列表
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must carry answer and correctId, because initView dereferences both with
        // !!; a missing isIsCorrect reads as false.
        arguments?.let {
            answer = it.getString("answer")
            correctId = it.getString("correctId")
            isIsCorrect = it.getBoolean("isIsCorrect")
            id_2 = it.getString("id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_practice_multip_choice, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    fun initView() {
        // Spaces are removed before splitting, so "A, C" becomes ["A","C"] and each code matches
        // optionCode exactly.
        correctIds = correctId!!.replace(" ", "").split(",")
        answers = answer!!.replace(" ", "").split(",")
        if (id_2 != null) {
            getQuestionInfo(id_2!!)
        }
        // The observer is tied to the activity's lifecycle, so it keeps copying updates into
        // questionList for as long as the activity lives.
        model.questionList.observe(requireActivity()) {
            // A null or empty list is ignored, so the last non-empty copy is kept.
            if (
                it != null
                && it.size != 0
            ) {
                questionList.clear()
                questionList.addAll(it)
            }
        }
    }

    /**
     * Written by the network callback and read by the handler and by setData for the analysis
     * text.
     */
    var DataDatas: QuestionByIDDataBean.DataData? = null

    fun getQuestionInfo(id: String) {
        // With an empty id no request is made, so the explanation area is never filled.
        if (id.isEmpty()) {
            return
        }
        // The URL is the base URL, the question path, "/" and the id; the token header sends
        // "Bearer " followed by the saved token.
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.getQuestionById + "/" + id)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance())
            ).build()
            .execute(object : QuestionByIDDataBeanCallback() {
                override fun onResponse(response: QuestionByIDDataBean?, id: Int) {
                    Log.e("查询试题信息", "onResponse: ${Gson().toJson(response)}")
                    // On success the data is stored and message 1 is sent, so the view work is
                    // done through the handler rather than inside the callback.
                    if (response!!.isIsSuccess) {
                        try {
                            DataDatas = response!!.data
                            handlers.sendEmptyMessage(1)
                        } catch (e: Exception) {
                        }
                    } else {
                        ToastUtils.show("试题信息数据请求异常")
                    }
                }

                override fun onError(
                    call: Call?,
                    e: Exception,
                    id: Int
                ) {
                    ToastUtils.show("试题信息数据请求异常")
                }
            })

    }

    /**
     * Created with no looper argument, so it runs messages on the looper of the thread that
     * constructs the fragment; only what == 1 is handled.
     */
    val handlers = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    DataDatas?.let { setData(it) }
                }

            }

            super.handleMessage(msg)
        }

    }

    /*设置试题内容*/
    fun setData(dat: QuestionByIDDataBean.DataData) {
        // Nothing is shown if the response lands after the view is destroyed. onDestroy only
        // clears pending messages, not a message already being handled.
        if (view == null) {
            return
        }
        requireView().findViewById<LinearLayout>(R.id.ll_multip_jx).visibility = View.VISIBLE
        // Each &nbsp; is deleted rather than turned into a space, so words on either side of it
        // run together.
        var content: String = HtmlUtils.getHTMLStr(dat.content)
        if (content.contains("&nbsp;")) {
            content = content.replace("&nbsp;", "")
        }
        requireView().findViewById<TextView>(R.id.tv_dx_title).text = content
        requireView().findViewById<TextView>(R.id.tv_wdda).text = "我的答案：" + answer
        requireView().findViewById<TextView>(R.id.tv_ckda).text = "参考答案：" + correctId
        // Reads the field rather than dat; when called from the handler both refer to the same
        // object.
        var analyses: String = DataDatas!!.analyses
        if (analyses.contains("&nbsp;")) {
            analyses = analyses.replace("&nbsp;", "")
        }
        // HtmlText renders the analysis into tv_jx and asks this loader for each image it finds.
        HtmlText.from(analyses).setImageLoader(object : HtmlImageLoader() {
            override fun loadImage(url: String, callback: Callback) {
                // Glide decodes the image as a bitmap; the callback is told only when loading
                // succeeds.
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

            // The app icon is used both as the placeholder and as the error image.
            override fun getDefaultDrawable(): Drawable {
                return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
            }

            override fun getErrorDrawable(): Drawable {
                return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
            }

            // Images are capped at the screen width minus tv_jx's side padding, for example 1080 -
            // 32 - 32 = 1016 px.
            override fun getMaxWidth(): Int {
                return resources.displayMetrics!!.widthPixels - requireView().findViewById<TextView>(
                    R.id.tv_jx
                ).paddingLeft - requireView().findViewById<TextView>(
                    R.id.tv_jx
                ).paddingRight
            }

            override fun fitWidth(): Boolean {
                return false
            }

        }).into(requireView().findViewById<TextView>(R.id.tv_jx))

        // Options are replaced, so a second call to setData on the same instance lists each
        // option once.
        Datas.clear()
        Datas.addAll(dat.optionList)
        // Flags every option whose code is in correctIds as correct; with correctIds ["A","C"],
        // options A and C get correct "1".
        if (correctIds.size != 0) {
            for (s in correctIds) {
                for ((indx, data) in Datas.withIndex()) {
                    if (s.toString() == data.optionCode) {
                        Datas[indx].correct = "1"
                    }
                }
            }
        } else {
            // Compares the whole, unsplit correctId string with each code.
            for ((indx, data) in Datas.withIndex()) {
                if (correctId == Datas[indx].optionCode) {
                    Datas[indx].correct = "1"   //正确答案设置为1
                }
            }
        }

        // Each chosen option gets ischoice "1" when it is also correct and "2" otherwise; answers
        // ["A","B"] against correct A and C marks A with "1" and B with "2".
        if (answers.size != 0) {
            for (s in answers) {
                for ((indx, data) in Datas.withIndex()) {
                    if (s.toString() == data.optionCode && "1" == data.correct) {
                        Datas[indx].ischoice = "1"
                        isyes = "1"
                    }
                    if (s.toString() == data.optionCode && "1" != data.correct) {
                        Datas[indx].ischoice = "2"
                        isyes = "2"
                    }
                }
            }
        } else {
            for ((indx, data) in Datas.withIndex()) {
                //选择作答映射，
                if (answer
                    == Datas[indx].optionCode && "1" == Datas[indx].correct
                ) {   //对
                    Datas[indx].ischoice = "1"
                    isyes = "1"
                }
                if (answer
                    == Datas[indx].optionCode && "1" != Datas[indx].correct
                ) {   //错
                    Datas[indx].ischoice = "2"
                    isyes = "2"
                }
            }
        }

        // Right only when both lists hold the same codes and the same count: ["C","A"] against
        // ["A","C"] gives "1", while ["A"] gives "2".
        if (answers.containsAll(correctIds) && answers.size == correctIds.size) {
            //完全正确才 是对
            isyes = "1"
        } else {
            isyes = "2" //答案种类或者答案数量错误，都是错
        }

        // Every entry whose questId equals id_2 is marked as clicked and given the verdict.
        for ((index, datas) in questionList.withIndex()) {
            if (id_2 == questionList[index].questId) {
                //证明是当前选择的题目，对其进行查错，查对
                questionList[index].isCilck = "1"
                questionList[index].isCilckZQ = isyes
            }
        }
        // Posts to lianxidatikaquestionList, not to the questionList being observed, so this
        // fragment's own observer is not triggered; postValue may be called from any thread.
        model.lianxidatikaquestionList.postValue(questionList)

        // A new adapter is built on each call over the same Datas list, then bound to recycler_dx.
        examSingleFragmentAdapter =
            PracticeSingleFragmentAdapter(R.layout.item_exam_single_fragment_layout, Datas)
        requireView().findViewById<RecyclerView>(R.id.recycler_dx).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_dx).adapter =
            examSingleFragmentAdapter
        examSingleFragmentAdapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // A null token removes every queued message and callback on this handler.
            handlers.removeCallbacksAndMessages(null);
        } catch (e: java.lang.Exception) {
        }
    }
}
