/*
 * Shows one practice question and lets the user answer it once. The question id and a type code
 * come from the fragment arguments, and the question is fetched from the server by id. The
 * response is stored in DataDatas and message 1 is sent to handlers, whose handleMessage renders
 * the HTML stem and analysis with Glide-loaded images and builds the option adapter over Datas.
 * The click listener is attached only after that adapter exists. The first tap records the chosen
 * code, marks the option right or wrong, flags the correct one, shows the analysis panel, and
 * posts the updated questionList to the activity-scoped view model.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.LianXiFragment

import android.content.Context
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
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Utils.htmltext.HtmlImageLoader
import com.zenbeno.sep.Utils.htmltext.HtmlText

import okhttp3.Call

class LianXiSingleChoiceFragment : Fragment() {
    /**
     * Type code from the "index" argument. Only "1", "3" and "4" change the tag image in initView;
     * any other value, or null, leaves it unchanged.
     */
    private var index: String? = null
    /**
     * Question id from the "id" argument. It is used both for the request URL and to find this
     * question's entries in questionList by questId.
     */
    private var id_2: String? = null
    var practiceSingleFragmentAdapter: PracticeSingleFragmentAdapter? = null
    /**
     * Same list object the adapter renders. Taps write ischoice and correct flags into its
     * elements, then the adapter is refreshed.
     */
    var Datas: MutableList<QuestionByIDDataBean.DataData.OptionListData> =
        ArrayList<QuestionByIDDataBean.DataData.OptionListData>()
    /**
     * Empty until message 1 copies it from the response. Until then, no option code matches it.
     */
    var correctId: String = ""
    var DataDatas: QuestionByIDDataBean.DataData? = null
    var selcorrect: String = ""
    /**
     * Answer guard: 0 until the first tap, then 1. Nothing resets it, so only one answer per
     * fragment instance is accepted.
     */
    var num: Int = 0
    /**
     * Scoped to the activity, so fragments in the same activity share this instance and its
     * LiveData.
     */
    private val model: SimulatiQuestionViewModel by activityViewModels()
    var questionList: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> = ArrayList()
    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment. Any message other than 1 only reaches super.
     */
    val handlers: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Skips rendering when no data has arrived yet or the fragment's view no longer
                // exists, so the findViewById calls below have a view to search.
                1 -> if (DataDatas != null && view != null) {
                        //题目内容
                        var content = DataDatas!!.content
                        // Every "&nbsp;" entity is removed outright rather than turned into a
                        // space. For example, "A&nbsp;B" becomes "AB".
                        if (content.contains("&nbsp;")) {
                            content = content.replace("&nbsp;", "")
                        }
                        // Lets links inside the rendered HTML respond to taps.
                        view?.findViewById<TextView>(R.id.tv_dx_title)!!
                            .setMovementMethod(LinkMovementMethod.getInstance())
                        HtmlText.from(content)
                            .setImageLoader(object : HtmlImageLoader() {
                                // Each image URL in the HTML is loaded as a bitmap through Glide.
                                // The bitmap is handed back to HtmlText only when loading
                                // succeeds.
                                override fun loadImage(
                                    url: String,
                                    callback: HtmlImageLoader.Callback
                                ) {
                                    // 使用 Glide 异步加载网络图片
                                    Glide.with(requireContext())
                                        .asBitmap()
                                        .load(url)
                                        .into(object : SimpleTarget<Bitmap?>() {
                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap?>?
                                            ) {
                                                callback.onLoadComplete(resource)
                                            }
                                        })
                                }

                                // Placeholder while an image loads. The !! throws if the drawable
                                // cannot be resolved.
                                override fun getDefaultDrawable(): Drawable {
                                    // 返回默认图片
                                    return ContextCompat.getDrawable(
                                        requireContext(),
                                        R.drawable.ic_launcher
                                    )!!
                                }

                                override fun getErrorDrawable(): Drawable {
                                    // 返回加载失败图片
                                    return ContextCompat.getDrawable(
                                        requireContext(),
                                        R.drawable.ic_launcher
                                    )!!
                                }

                                // Caps image width at the text view's inner width. For example, a
                                // 1080 px screen with 30 px padding on each side gives 1080 - 30 -
                                // 30 = 1020 px.
                                override fun getMaxWidth(): Int {
                                    // 最大宽度为屏幕宽度减去外部元素横向间距之和
                                    return (resources.displayMetrics.widthPixels -
                                            view?.findViewById<TextView>(R.id.tv_dx_title)!!
                                                .paddingLeft
                                            - view?.findViewById<TextView>(R.id.tv_dx_title)!!
                                        .paddingRight)
                                }

                                override fun fitWidth(): Boolean {
                                    // 返回是否需要让图片宽度填满
                                    return false
                                }
                            })
                            .into(view?.findViewById<TextView>(R.id.tv_dx_title))

                        //正确答案
                        correctId = DataDatas!!.correctId
                        // The reference answer text is filled in as soon as the data arrives,
                        // before any tap.
                        view?.findViewById<TextView>(R.id.tv_ckda)!!.setText("参考答案：" + correctId)

                        //解析
                        var analyse = DataDatas!!.analyses
                        if (analyse.contains("&nbsp;")) {
                            analyse = analyse.replace("&nbsp;", "")
                        }
                        // Same rendering path as the stem, but it targets tv_jx and uses tv_jx
                        // padding for the width cap.
                        HtmlText.from(analyse)
                            .setImageLoader(object : HtmlImageLoader() {
                                override fun loadImage(
                                    url: String,
                                    callback: HtmlImageLoader.Callback
                                ) {
                                    // 使用 Glide 异步加载网络图片
                                    Glide.with(requireContext())
                                        .asBitmap()
                                        .load(url)
                                        .into(object : SimpleTarget<Bitmap?>() {
                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap?>?
                                            ) {
                                                callback.onLoadComplete(resource)
                                            }
                                        })
                                }

                                override fun getDefaultDrawable(): Drawable {
                                    // 返回默认图片
                                    return ContextCompat.getDrawable(
                                        requireContext(),
                                        R.drawable.ic_launcher
                                    )!!
                                }

                                override fun getErrorDrawable(): Drawable {
                                    // 返回加载失败图片
                                    return ContextCompat.getDrawable(
                                        requireContext(),
                                        R.drawable.ic_launcher
                                    )!!
                                }

                                override fun getMaxWidth(): Int {
                                    // 最大宽度为屏幕宽度减去外部元素横向间距之和
                                    return (resources.displayMetrics.widthPixels -
                                            view?.findViewById<TextView>(R.id.tv_jx)!!
                                                .paddingLeft
                                            - view?.findViewById<TextView>(R.id.tv_jx)!!
                                        .paddingRight)
                                }

                                override fun fitWidth(): Boolean {
                                    // 返回是否需要让图片宽度填满
                                    return false
                                }
                            })
                            .into(view?.findViewById<TextView>(R.id.tv_jx))
                        // The options replace any earlier list, so a second message 1 does not
                        // list any option twice.
                        Datas.clear()
                        Datas.addAll(DataDatas!!.optionList)
                        // A new adapter is built on each message 1, so any listener set on an
                        // earlier adapter no longer applies. This is why initCkick runs again
                        // below.
                        practiceSingleFragmentAdapter =
                            PracticeSingleFragmentAdapter(
                                R.layout.item_exam_single_fragment_layout,
                                Datas
                            )
                        view?.findViewById<RecyclerView>(R.id.recycler_dx)!!.layoutManager =
                            LinearLayoutManager(context)
                        view?.findViewById<RecyclerView>(R.id.recycler_dx)!!.adapter =
                            practiceSingleFragmentAdapter
                        practiceSingleFragmentAdapter!!.notifyDataSetChanged()
                        // Must follow the adapter assignment, because initCkick dereferences
                        // practiceSingleFragmentAdapter with !!.
                        initCkick()
                    }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Arguments are read before the view exists. A missing key leaves the field null, which turns
     * off the matching step in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            index = it.getString("index")
            id_2 = it.getString("id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_practice_single_choice, container, false)
        return view
    }

    /**
     * By this point onCreateView has returned, so view is set and initView's findViewById calls
     * can resolve.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    fun initView() {
        // With no id, no request is made and the question area stays empty.
        if (id_2 != null) {
            getQuestionInfo(id_2!!)
        }
        if (index != null) {
            when (index) {
                "1" -> view?.findViewById<ImageView>(R.id.iv_exam_tag)!!
                    .setBackground(context?.resources?.getDrawable(R.mipmap.dx))

                "2" -> {}
                "3" -> view?.findViewById<ImageView>(R.id.iv_exam_tag)!!
                    .setBackground(context?.resources?.getDrawable(R.mipmap.banduan))

                "4" -> view?.findViewById<ImageView>(R.id.iv_exam_tag)!!
                    .setBackground(context?.resources?.getDrawable(R.mipmap.tkt))

                "5" -> {}
                else -> {}
            }
        }
        // The observer is tied to the activity's lifecycle, not the fragment view's. It keeps a
        // local copy that the click handler later updates and posts back.
        model.questionList.observe(requireActivity()) { lists: List<ExamPageJsByIdDataBean.DataData.QuestionListData>? ->
            if (lists != null) {
                // A null or empty list is ignored, so the previous copy is kept rather than
                // cleared.
                if (lists.size != 0) {
                    questionList.clear()
                    questionList.addAll(lists)
                }
            }
        }
    }

    //根据ID查询试题信息
    fun getQuestionInfo(id: String) {
        // An empty id returns before any request is made.
        if (id.length == 0) {
            return
        }
        // The id is appended as the last path segment. For example, id "42" requests BaseUrl_Net +
        // getQuestionById + "/42". The token header is "Bearer " followed by the stored token.
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.getQuestionById + "/" + id)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance() as Context?))
            .build()
            .execute(object : QuestionByIDDataBeanCallback() {
                // No views are touched here. The data is stored and message 1 hands the rendering
                // to handlers.
                override fun onResponse(response: QuestionByIDDataBean?, id: Int) {
                    Log.e("查询试题信息", "onResponse: " + Gson().toJson(response))
                    if (response!!.isIsSuccess()) {
                        try {
                            DataDatas = response.data
                            handlers.sendEmptyMessage(1)
                        } catch (e: Exception) {
                            Log.e("报错了", "onResponse: " + e)
                        }
                    } else {
                        // An unsuccessful response only shows a toast, and DataDatas keeps its
                        // previous value.
                        ToastUtils.show("试题信息数据请求异常")
                    }
                }

                // Transport errors show the same toast as an unsuccessful response.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }
            })
    }

    fun initCkick() {
        // The position indexes Datas, which the adapter was built from.
        practiceSingleFragmentAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                if (num == 0) {
                    num = 1
                    selcorrect = Datas.get(position).optionCode
                    this@LianXiSingleChoiceFragment.view?.findViewById<TextView>(R.id.tv_wdda)!!
                        .setText("我的答案：" + selcorrect)
                    // Exact, case-sensitive string match. For example, with correctId "B", tapping
                    // "B" sets ischoice "1", and tapping "C" sets "2".
                    if (correctId.equals(Datas.get(position).optionCode)) {
                        Datas.get(position).ischoice = "1"
                    } else {
                        Datas.get(position).ischoice = "2"

                    }
                    // Flags the correct option and refreshes the list, so a wrong pick shows both
                    // the user's choice and the right answer.
                    setcorrect()
                    this@LianXiSingleChoiceFragment.view?.findViewById<LinearLayout>(R.id.ll_single_jx)!!
                        .visibility = View.VISIBLE

                    // Every entry whose questId equals id_2 exactly is marked as answered, with
                    // the same right/wrong code as the tapped option.
                    for (i in questionList.indices) {
                        if (id_2.equals(questionList[i].questId, ignoreCase = false)) {
                            questionList[i].setIsCilck("1")
                            questionList[i].setIsCilckZQ(Datas.get(position).ischoice)
                        }
                    }
                    // postValue delivers asynchronously on the main thread, and observers receive
                    // the whole list, not just this question.
                    model!!.lianxidatikaquestionList!!.postValue(questionList)
                }

            } catch (e: Exception) {

            }
        }
    }

    //设置正确答案
    fun setcorrect() {
        // Sets correct to "1" on every option whose code equals correctId. It never clears the
        // flag on other options.
        for (i in Datas.indices) {
            if (correctId.equals(Datas.get(i).optionCode)) {
                Datas.get(i).setCorrect("1")
            }
        }
        practiceSingleFragmentAdapter!!.notifyDataSetChanged()
    }

    /**
     * Drops any pending message 1, so no rendering is attempted after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            handlers.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }
}
