/*
 * Shows one practice multiple-choice question fetched by id and grades the user's picks against
 * its answer key. initView starts the HTTP request and keeps a copy of the activity-wide question
 * list from the shared view model. The response is stored in DataDatas and handed to message 1 of
 * handlers. That step renders the HTML stem and analysis, splits the answer key, binds the options
 * to a new adapter and then attaches the click listener. Once enough options are picked,
 * setcorrect marks each option. For multi-answer keys it also records the outcome in the shared
 * list and posts that list back to the view model.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.LianXiFragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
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
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.LianXiPracticeMulFragmentAdapter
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

class LianXiMultipleChoiceFragment : Fragment() {
    private var index: String? = null
    /**
     * Question id from the arguments; it picks what to fetch and also finds the matching entry in
     * questionList after grading.
     */
    private var id_2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments id_2 stays null, and initView then sends no request.
        arguments?.let {
            index = it.getString("index")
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
    /**
     * Carries the fetched question from the network callback to the handler; it stays null until a
     * response reports success.
     */
    var DataDatas    :QuestionByIDDataBean.DataData?=null
    /**
     * Option objects shared with the adapter; selection and grading write ischoice and correct
     * straight into them, then notify the adapter.
     */
    var Datas: MutableList<QuestionByIDDataBean.DataData.OptionListData> = ArrayList()
    var num = 0;
    var practiceSingleFragmentAdapter: LianXiPracticeMulFragmentAdapter? = null
    /**
     * activityViewModels gives the instance owned by the activity, so values posted here reach
     * every other observer in that activity.
     */
    private val model: SimulatiQuestionViewModel by activityViewModels()
    var questionList: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> = ArrayList()

    fun initView() {
        if (id_2 != null) {
            getQuestionInfo(id_2!!)
        }
        // The observer is bound to the activity's lifecycle; null or empty emissions are ignored,
        // so the last non-empty list is kept.
        model.questionList.observe(requireActivity()) {
            if (it != null && it.size != 0) {
                questionList.clear()
                questionList.addAll(it)
            }
        }

    }

    /**
     * 获取试题信息
     */
    fun getQuestionInfo(id: String) {
        // An empty id sends nothing; otherwise the URL is base + path + "/" + id.
        if (id.isEmpty()) return
        OkHttpUtil.get().url(Constant.BaseUrl_Net + Constant.getQuestionById + "/" + id)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build().execute(object : QuestionByIDDataBeanCallback() {
                override fun onResponse(response: QuestionByIDDataBean?, id: Int) {
                    Log.e(
                        "查询试题信息", "onResponse: " + Gson().toJson(response)
                    )
                    // Only a successful response is stored; rendering is deferred to message 1 so
                    // it runs on the handler's thread, not inside the callback.
                    if (response!!.isIsSuccess) {
                        try {
                            DataDatas = response.data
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

            }

            )

    }

    /**
     * Created without a looper, so it is bound to the looper of the thread that constructs the
     * fragment.
     */
    val handlers = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // Skips if there is no data or the view is gone, since every step below calls
                // requireView.
                if (DataDatas != null && view != null) {
                    var content = DataDatas!!.content
                    // "&nbsp;" is removed entirely, not turned into a space, so words joined by it
                    // run together.
                    if (content.contains("&nbsp;")) {
                        content = content.replace("&nbsp;", "")
                    }
                    // LinkMovementMethod makes links inside the rendered HTML clickable.
                    requireView().findViewById<TextView>(R.id.tv_dx_title).movementMethod =
                        LinkMovementMethod.getInstance()
                    HtmlText.from(content).setImageLoader(object : HtmlImageLoader() {
                        override fun loadImage(url: String, callback: HtmlImageLoader.Callback) {
                            // Glide decodes the image URL to a bitmap and passes it to the
                            // HtmlText callback once ready.
                            Glide.with(requireContext()).asBitmap().load(url).into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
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

                        // Width of the screen minus the title's horizontal padding, e.g. 1080 px
                        // screen with 32 px padding each side gives 1016.
                        override fun getMaxWidth(): Int {
                            val displayMetrics: DisplayMetrics = resources.displayMetrics
                            val i =
                                displayMetrics.widthPixels - requireView().findViewById<TextView>(R.id.tv_dx_title).paddingLeft
                            return i - requireView().findViewById<TextView>(R.id.tv_dx_title).paddingRight
                        }

                        override fun fitWidth(): Boolean {
                            return false
                        }
                    }).into(requireView().findViewById(R.id.tv_dx_title))
                    // Key "A,C" gives correctIds ["A","C"] and leaves correctId empty; key "B"
                    // sets correctId and leaves correctIds empty, which setcorrect uses to pick
                    // the single-answer branch.
                    if (DataDatas!!.correctId.contains(",")){
                        correctIds = DataDatas!!.correctId.split(",")
                    }else{
                        correctId = DataDatas!!.correctId
                    }
                    // Shows the raw key string, commas included.
                    requireView().findViewById<TextView>(R.id.tv_ckda).text = "参考答案：" + DataDatas!!.correctId

                    // The analysis goes through the same cleanup and image loading, into tv_jx.
                    var content_jx = DataDatas!!.analyses
                    if (content_jx.contains("&nbsp;")) {
                        content_jx = content_jx.replace("&nbsp;", "")
                    }
                    HtmlText.from(content_jx).setImageLoader(object : HtmlImageLoader() {
                        override fun loadImage(url: String, callback: HtmlImageLoader.Callback) {
                            Glide.with(requireContext()).asBitmap().load(url).into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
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
                            val displayMetrics: DisplayMetrics = resources.displayMetrics
                            val i =
                                displayMetrics.widthPixels - requireView().findViewById<TextView>(R.id.tv_jx).paddingLeft
                            return i - requireView().findViewById<TextView>(R.id.tv_jx).paddingRight
                        }

                        override fun fitWidth(): Boolean {
                            return false
                        }
                    }).into(requireView().findViewById(R.id.tv_jx))
                    // Replaces the list contents, so each message 1 shows the options only once.
                    Datas.clear()
                    Datas.addAll(DataDatas!!.optionList)
                    // A new adapter is built on each message, so initCkick must run afterwards to
                    // attach the listener to this instance.
                    practiceSingleFragmentAdapter = LianXiPracticeMulFragmentAdapter(R.layout.item_exam_single_fragment_layout, Datas)
                    requireView().findViewById<RecyclerView>(R.id.recycler_dx).layoutManager = LinearLayoutManager(context)
                    requireView().findViewById<RecyclerView>(R.id.recycler_dx).adapter = practiceSingleFragmentAdapter
                    practiceSingleFragmentAdapter!!.notifyDataSetChanged()
                    initCkick()
                }
            }
            super.handleMessage(msg)
        }
    }
    var correctId = ""
    var correctIds:List<String> = emptyList()
    var answer: MutableList<String> = ArrayList()
    fun initCkick() {
        practiceSingleFragmentAdapter!!.setOnItemClickListener { adapter, view, i ->
            try {


            // The analysis panel becomes visible only after grading, so a graded question ignores
            // further clicks.
            if (requireView().findViewById<LinearLayout>(R.id.ll_multip_jx).visibility != View.VISIBLE) {
                // The answer list is rebuilt from scratch on every click.
                answer.clear()
                // Toggles the tapped option; a null ischoice counts as not selected.
                if (Datas[i].ischoice == null || "0" == Datas[i].ischoice) {
                    Datas[i].ischoice = "1"   // 选择
                } else if ("1" == Datas[i].ischoice) {//选择
                    Datas[i].ischoice = "0"   // 取消选择
                }
                var me = ""
                var num = 0
                // Collects the codes of all selected options in list order.
                for (i in Datas) {
                    if ("1" == Datas[num].ischoice) {//选择
                        answer.add("${Datas[num].optionCode}")
                    }
                    num++
                }
                practiceSingleFragmentAdapter!!.notifyDataSetChanged()
                // Grades once the pick count equals the key size, or 1 for a single-answer key.
                // With key "A,C", tapping A does nothing yet; tapping C makes two picks and
                // grades. Deselecting lowers the count again.
                if (answer.size == (if (correctIds.isEmpty()) 1 else correctIds.size)) {
                    for (m in answer) {
                        me += "$m "
                    }
                    // Codes are joined with a trailing space, e.g. "A C ".
                    requireView().findViewById<TextView>(R.id.tv_wdda).text = "我的答案：$me"
                    setcorrect()
                    // Revealing the panel also locks the question against further selection.
                    requireView().findViewById<LinearLayout>(R.id.ll_multip_jx).visibility = View.VISIBLE
                    practiceSingleFragmentAdapter!!.notifyDataSetChanged()
                }
            } }catch (e:Exception){
                Log.e("报错", "initCkick: $e", )
            }

        }
    }

    /**
     * Starts true and is never set back to true once false; only one grading happens per fragment,
     * so this is the result of that grading.
     */
    var isok: Boolean = true
    /**
     * 设置是否正确颜色
     */
    fun setcorrect() {
        // A non-empty correctIds means a multi-answer key.
        if (correctIds.size != 0) {
            var num = 0;
            for (m in Datas) {
                var iscolu = false
                correctIds.forEach {
                    // Spaces are stripped from each key entry before comparing, so "A, C" still
                    // matches option "C".
                    if (m.optionCode == it.replace(" ", "")) {
                        // A key option gets correct "1" and its selection is cleared, whether or
                        // not the user picked it.
                        Datas[num].correct = "1"
                        Datas[num].ischoice = "0"
                        iscolu = true
                    }
                }
                // A picked option outside the key gets correct "2" and fails the question.
                // Example: key A,C with picks A,B gives A "1", B "2", C "1" and isok false.
                if ("1" == Datas[num].ischoice && !iscolu) {//选择
                    Datas[num].correct = "2"
                    Datas[num].ischoice = "0"
                    isok = false
                }
                num++
            }
            // Collects every option code, to check that each key entry exists among the options.
            val set: MutableSet<String> = LinkedHashSet()
            var num1 = 0;
            for (i in Datas) {
                set.add(Datas[num1].optionCode)
                num1++
            }
            // isok stays as the loop above left it (false once a wrong option was picked) and also
            // needs every correct code among the options.
            if (isok && set.containsAll(correctIds)) {
                isok = true
            } else {
                isok = false
            }
            var num3 = 0;
            // Marks the entry whose questId equals id_2 as answered (isCilck "1"), with isCilckZQ
            // "1" if right or "2" if wrong.
            for (i in questionList) {
                if (id_2 == questionList[num3].questId) {
                    if (!isok) {
                        questionList[num3].isCilck = "1"
                        questionList[num3].isCilckZQ = "2"
                    } else {
                        questionList[num3].isCilck = "1"
                        questionList[num3].isCilckZQ = "1"
                    }
                }
                num3++
            }
            // postValue hands the updated list to lianxidatikaquestionList observers on the main
            // thread.
            model.lianxidatikaquestionList.postValue(questionList)
            practiceSingleFragmentAdapter!!.notifyDataSetChanged()
        } else {
            // The single-answer path only marks the key option "1". It leaves ischoice, isok and
            // questionList untouched, so a wrong pick gets no "2" mark and nothing is posted.
            var num1 =0
            for (i in Datas) {
                if (correctId == Datas[num1].optionCode) {
                    Datas[num1].correct = "1"
                }
                num1++
            }
            practiceSingleFragmentAdapter!!.notifyDataSetChanged()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Drops a pending message 1 so a late response does not try to render after the
            // fragment is destroyed.
            handlers.removeCallbacksAndMessages(null)
        }catch (e:Exception){

        }

    }

}
