/*
 * Shows an answer sheet for a practice question set. It watches the activity-scoped view model's
 * question list and sorts each question by its type code into one of five grid lists. Each list is
 * drawn in its own seven-column RecyclerView, and the title, count and grid of any empty group are
 * hidden. Tapping a cell finds that question's position in the full questionList and posts it over
 * EventBus as a "vp_sel" event for whichever subscriber handles it. The adapters are created in
 * initView and must exist before initClick attaches listeners to them with non-null assertions.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSring2DateBean
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.LianXiAnswerSingleFragmentListAdapter
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.MyDialog2string

import org.greenrobot.eventbus.EventBus

/**
 * Holds one backing list and one adapter per question type; the adapters keep references to these
 * same list objects for the fragment's whole view lifetime.
 */
class LianXiAnswerSheetFragment : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Scoped to the host activity, so this fragment reads the same view model instance as the
     * activity and its other fragments; its lianxidatikaquestionList is the only data source here.
     */
    private val model: SimulatiQuestionViewModel by activityViewModels()
    /**
     * Mirror of the last non-empty list from the view model; setVp counts positions in this list,
     * so the posted index follows its order, not the order inside any single grid.
     */
    var questionList: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> =
        mutableListOf()

    //答题卡单选题适配器
    var answerSingleFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter? = null

    //答题卡单选列表
    var danxlist: MutableList<BaseSring2DateBean> = mutableListOf()

    //答题卡多选题适配器
    var duoxuanFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter? = null

    //答题卡多选列表
    var duoxlist: MutableList<BaseSring2DateBean> = mutableListOf()

    //答题卡判断题适配器
    var pdFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter? = null

    //答题卡判断列表
    var pdlist: MutableList<BaseSring2DateBean> = mutableListOf()

    //答题卡填空题适配器
    var tkFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter? = null

    //答题卡填空列表
    var tklist: MutableList<BaseSring2DateBean> = mutableListOf()

    //答题卡简答题适配器
    var jdFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter? = null

    //答题卡简答列表
    var jdlist: MutableList<BaseSring2DateBean> = mutableListOf()

    //判断是否所有题目均已完成
    var isalltrue: Boolean = true

    //答题卡中选中的题目id
    var selid: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are optional; when none are set both fields stay null.
        arguments?.let {
            param1 = it.getString("id")
            param2 = it.getString("id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_answer_sheet_page, container, false)
    }

    /**
     * Runs after onCreateView, so requireView() returns the inflated layout here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // Must come after initView, because it dereferences the five adapters with !! and would
        // throw if they were still null.
        initClick()
    }

    /**
     * 初始化页面内控件
     */
    fun initView() {
        // Hides the submit button; its click handler is still attached in initClick.
        requireView().findViewById<Button>(R.id.btn_tijiao).setVisibility(View.GONE)
        //初始化单选列表
//        答题卡列表
        requireView().findViewById<RecyclerView>(R.id.recycler_single)
            .setLayoutManager(GridLayoutManager(getContext(), 7))
        // The adapter is given danxlist itself, not a copy, so setDatas can clear and refill that
        // same list and then call notifyDataSetChanged; replacing the list object instead would
        // leave the adapter showing the old one.
        answerSingleFragmentListAdapter = LianXiAnswerSingleFragmentListAdapter(
            R.layout.item_answer_single_layout,
            danxlist
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_single).setAdapter(answerSingleFragmentListAdapter)
        //初始化多选列表
        //        答题卡列表
        requireView().findViewById<RecyclerView>(R.id.recycler_multiple)
            .setLayoutManager(GridLayoutManager(getContext(), 7))
        duoxuanFragmentListAdapter = LianXiAnswerSingleFragmentListAdapter(
            R.layout.item_answer_single_layout,
            duoxlist
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_multiple).setAdapter(duoxuanFragmentListAdapter)
        //初始化判断列表
        //        答题卡列表
        requireView().findViewById<RecyclerView>(R.id.recycler_pd)
            .setLayoutManager(GridLayoutManager(getContext(), 7))
        pdFragmentListAdapter = LianXiAnswerSingleFragmentListAdapter(
            R.layout.item_answer_single_layout,
            pdlist
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_pd).setAdapter(pdFragmentListAdapter)
        //初始化填空列表
        //        答题卡列表
        requireView().findViewById<RecyclerView>(R.id.recycler_tk)
            .setLayoutManager(GridLayoutManager(getContext(), 7))
        tkFragmentListAdapter = LianXiAnswerSingleFragmentListAdapter(
            R.layout.item_answer_single_layout,
            tklist
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_tk).setAdapter(tkFragmentListAdapter)
        //初始化简答列表
        //        答题卡列表
        requireView().findViewById<RecyclerView>(R.id.recycler_jd)
            .setLayoutManager(GridLayoutManager(getContext(), 7))
        jdFragmentListAdapter = LianXiAnswerSingleFragmentListAdapter(
            R.layout.item_answer_single_layout,
            jdlist
        )
        // The other four grids are built the same way: seven columns, the same item layout, and
        // the fragment's own list for that type.
        requireView().findViewById<RecyclerView>(R.id.recycler_jd).setAdapter(jdFragmentListAdapter)
        //监听viewmodel变化
        model.lianxidatikaquestionList.observe(viewLifecycleOwner, Observer {
            // Null or empty emissions are ignored, so the grids keep showing the previous
            // questions rather than being cleared.
            if (it != null) {
                if (it.size != 0) {
                    // Clearing and refilling keeps questionList the same object, and it is
                    // replaced only when new data arrives.
                    questionList.clear()
                    questionList.addAll(it)
                    // Rebuilds all five grids from scratch on every non-empty emission.
                    setDatas(questionList)
                }
            }
        })
    }

    /**
     * 初始化页面点击事件
     */
    fun initClick() {
        requireView().findViewById<Button>(R.id.btn_tijiao).setOnClickListener {
            // Scans every question; one unfinished question is enough to pick the second message.
            for (question in questionList) {
                // A question counts as unfinished when getIsCilck is "0" or null; any other value
                // counts as answered. Example: values "1", null, "1" set isalltrue to false.
                if ("0" == question.getIsCilck() || question.getIsCilck() == null) {
                    isalltrue = false
                }
            }
            // isalltrue only picks the confirmation text; both branches open the same dialog.
            if (isalltrue) {
                showindialog("你还有题目全部完成，是否交卷吗？")
            } else {
                showindialog("你还有题目未完成，确定交卷吗？")
            }
        }
        //设置适配器的点击事件
        answerSingleFragmentListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // An out-of-range position, for example when the list was refilled between binding
                // and the tap, throws here; it is logged instead of crashing the screen.
                try {
                    // The cell's id is the question id from setDatas, which setVp matches against
                    // questionList.
                    selid = danxlist.get(position).id
                    setVp(selid)
                } catch (e: Exception) {
                    Log.e("答题卡选择单选题", "iniToolBar: " + e)
                }
            }
        })
        // Same handling as the single-choice grid, reading from duoxlist.
        duoxuanFragmentListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                try {
                    selid = duoxlist.get(position).id
                    setVp(selid)
                } catch (e: Exception) {
                    Log.e("答题卡选择多选题", "iniToolBar: " + e)
                }
            }
        })
        // Same handling, reading from pdlist.
        pdFragmentListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                try {
                    selid = pdlist.get(position).id
                    setVp(selid)
                } catch (e: Exception) {
                    Log.e("答题卡选择判断题选项", "iniToolBar: " + e)
                }
            }
        })
        // Same handling, reading from tklist.
        tkFragmentListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                try {
                    selid = tklist.get(position).id
                    setVp(selid)
                } catch (e: Exception) {
                    Log.e("答题卡选择填空题选项", "iniToolBar: " + e)
                }
            }
        })
        // Same handling, reading from jdlist.
        jdFragmentListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                try {
                    selid = jdlist.get(position).id
                    setVp(selid)
                } catch (e: Exception) {
                    Log.e("答题卡选择简答题选项", "iniToolBar: " + e)
                }
            }
        })
    }

    /***
     * 给列表设置数据
     */
    fun setDatas(list: List<ExamPageJsByIdDataBean.DataData.QuestionListData>) {
        //答题卡数据添加
        danxlist.clear()
        // All five lists are emptied first, so repeated calls rebuild rather than append.
        duoxlist.clear()
        pdlist.clear()
        tklist.clear()
        jdlist.clear()
        // Each question goes into at most one list, chosen by its type string "1" to "5". Any
        // other type code matches no branch and appears in no grid. Within a grid, questions keep
        // their order from the input list.
        for (questionListData in list) {
            //单选
            if ("1" == questionListData.getType()) {
                // The third field of each cell is getIsCilckZQ when the question has a click
                // state, otherwise "0". Example: a type "3" question with null getIsCilck adds
                // (questId, score, "0") to pdlist.
                if (questionListData.getIsCilck() != null) {
                    danxlist.add(
                        BaseSring2DateBean(
                            questionListData.getQuestId(),
                            questionListData.getScore(),
                            questionListData.getIsCilckZQ()
                        )
                    )
                } else {
                    // Unanswered questions get "0" instead of reading getIsCilckZQ.
                    danxlist.add(
                        BaseSring2DateBean(
                            questionListData.getQuestId(),
                            questionListData.getScore(),
                            "0"
                        )
                    )
                }
            }
            //多选
            if ("2" == questionListData.getType()) {
                // Same rule as single choice: click state present uses getIsCilckZQ, otherwise
                // "0".
                if (questionListData.getIsCilck() != null) {
                    duoxlist.add(
                        BaseSring2DateBean(
                            questionListData.getQuestId(),
                            questionListData.getScore(),
                            questionListData.getIsCilckZQ()
                        )
                    )
                } else {
                    duoxlist.add(
                        BaseSring2DateBean(
                            questionListData.getQuestId(),
                            questionListData.getScore(),
                            "0"
                        )
                    )
                }
            }
            //判断
            if ("3" == questionListData.getType()) {
                // Same rule for the true/false list.
                if (questionListData.getIsCilck() != null) {
                    pdlist.add(
                        BaseSring2DateBean(
                            questionListData.getQuestId(),
                            questionListData.getScore(),
                            questionListData.getIsCilckZQ()
                        )
                    )
                } else {
                    pdlist.add(
                        BaseSring2DateBean(
                            questionListData.getQuestId(),
                            questionListData.getScore(),
                            "0"
                        )
                    )
                }
            }
            //填空
            if ("4" == questionListData.getType()) {
                // Same rule for the fill-in list.
                if (questionListData.getIsCilck() != null) {
                    tklist.add(
                        BaseSring2DateBean(
                            questionListData.getQuestId(),
                            questionListData.getScore(),
                            questionListData.getIsCilckZQ()
                        )
                    )
                } else {
                    tklist.add(
                        BaseSring2DateBean(
                            questionListData.getQuestId(),
                            questionListData.getScore(),
                            "0"
                        )
                    )
                }
            }
            //简答
            if ("5" == questionListData.getType()) {
                // Same rule for the short-answer list.
                if (questionListData.getIsCilck() != null) {
                    jdlist.add(
                        BaseSring2DateBean(
                            questionListData.getQuestId(),
                            questionListData.getScore(),
                            questionListData.getIsCilckZQ()
                        )
                    )
                } else {
                    jdlist.add(
                        BaseSring2DateBean(
                            questionListData.getQuestId(),
                            questionListData.getScore(),
                            "0"
                        )
                    )
                }
            }
        }
        // Each adapter is notified after all lists are filled, so every grid redraws from its
        // fully rebuilt list.
        answerSingleFragmentListAdapter!!.notifyDataSetChanged()
        // An empty group hides its title, count and grid. Otherwise the count shows the group
        // size; 12 single-choice questions give "共12题". Visibility is set both ways because an
        // earlier call may have hidden a group that now has data.
        if (danxlist.size == 0) {
            requireView().findViewById<TextView>(R.id.tv_tilte_danxuan).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_danxuan_num).setVisibility(View.GONE)
            requireView().findViewById<RecyclerView>(R.id.recycler_single).setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_danxuan_num).setText("共" + danxlist.size + "题")
            requireView().findViewById<TextView>(R.id.tv_tilte_danxuan).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_danxuan_num).setVisibility(View.VISIBLE)
            requireView().findViewById<RecyclerView>(R.id.recycler_single)
                .setVisibility(View.VISIBLE)
        }
        // Same hide-or-show-with-count logic for the multiple-choice group.
        duoxuanFragmentListAdapter!!.notifyDataSetChanged()
        if (duoxlist.size == 0) {
            requireView().findViewById<TextView>(R.id.tv_tilte_duoxuan).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_duoxuan_num).setVisibility(View.GONE)
            requireView().findViewById<RecyclerView>(R.id.recycler_multiple)
                .setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_duoxuan_num).setText("共" + duoxlist.size + "题")
            requireView().findViewById<TextView>(R.id.tv_tilte_duoxuan).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_duoxuan_num).setVisibility(View.VISIBLE)
            requireView().findViewById<RecyclerView>(R.id.recycler_multiple)
                .setVisibility(View.VISIBLE)
        }
        // Same hide-or-show-with-count logic for the true/false group.
        pdFragmentListAdapter!!.notifyDataSetChanged()
        if (pdlist.size == 0) {
            requireView().findViewById<TextView>(R.id.tv_tilte_pd).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_pd_num).setVisibility(View.GONE)
            requireView().findViewById<RecyclerView>(R.id.recycler_pd).setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_pd_num).setText("共" + pdlist.size + "题")
            requireView().findViewById<TextView>(R.id.tv_tilte_pd).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_pd_num).setVisibility(View.VISIBLE)
            requireView().findViewById<RecyclerView>(R.id.recycler_pd).setVisibility(View.VISIBLE)
        }
        // Same hide-or-show-with-count logic for the fill-in group.
        tkFragmentListAdapter!!.notifyDataSetChanged()
        if (tklist.size == 0) {
            requireView().findViewById<TextView>(R.id.tv_tilte_tk).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_tk_num).setVisibility(View.GONE)
            requireView().findViewById<RecyclerView>(R.id.recycler_tk).setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_tk_num).setText("共" + tklist.size + "题")
            requireView().findViewById<TextView>(R.id.tv_tilte_tk).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_tk_num).setVisibility(View.VISIBLE)
            requireView().findViewById<RecyclerView>(R.id.recycler_tk).setVisibility(View.VISIBLE)
        }
        // Same hide-or-show-with-count logic for the short-answer group.
        jdFragmentListAdapter!!.notifyDataSetChanged()
        if (jdlist.size == 0) {
            requireView().findViewById<TextView>(R.id.tv_tilte_jd).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_jd_num).setVisibility(View.GONE)
            requireView().findViewById<RecyclerView>(R.id.recycler_jd).setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_jd_num).setText("共" + jdlist.size + "题")
            requireView().findViewById<TextView>(R.id.tv_tilte_jd).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_jd_num).setVisibility(View.VISIBLE)
            requireView().findViewById<RecyclerView>(R.id.recycler_jd).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Builds the submit confirmation dialog from dialog_exam_tijiao, with btn_p and btn_n as its
     * clickable ids, the message s for tishi1 and an empty string for tishi2.
     */
    private fun showindialog(s: String) {
        val myDialog = MyDialog2string(
            context, R.layout.dialog_exam_tijiao,
            intArrayOf(R.id.btn_p, R.id.btn_n), R.id.tishi1,
            R.id.tishi2, s, ""
        )
        // keylistener returns true for back key events that are not repeats, marking them handled
        // so back does not close the dialog; only the buttons do.
        myDialog.setOnKeyListener(keylistener)
        myDialog.show()
        // The click listener is attached after show(); the dialog is already visible, and taps are
        // still routed here once it is set.
        myDialog.setOnCenterItemClickListener { myDialog2string, view ->
            val id = view.getId()
            // btn_n only dismisses the dialog.
            if (id == R.id.btn_n) {
                myDialog.dismiss()
            } else if (id == R.id.btn_p) {
                // btn_p posts the ("answer", "end") event and does not dismiss the dialog in this
                // method.
                EventBus.getDefault().post(BaseSringDateBean("answer", "end"))
            }
        }
    }


    /**
     * Converts a question id into its position in questionList and posts it as ("vp_sel", position
     * as a string).
     */
    fun setVp(s: String) {
        // An empty id does nothing, so an empty selid posts no event.
        if (s.length != 0) {
            var i = 0
            for (questionListData in questionList) {
                // Each matching question posts its own event, so duplicate ids in questionList
                // post one event per match. No match posts nothing. Example: when the id belongs
                // to the third question, this posts "2".
                if (s == questionListData.getQuestId()) {
                    EventBus.getDefault().post(BaseSringDateBean("vp_sel", i.toString()))
                }
                // i advances for every question, not only for matches, so it is the zero-based
                // index into the whole questionList across all types.
                i++
            }
        }
    }

    // 拦截返回键，使对话框不会被返回键关闭
    private val keylistener =
        DialogInterface.OnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
        }

}
