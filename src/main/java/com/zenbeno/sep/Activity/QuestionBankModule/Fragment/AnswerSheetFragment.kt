/*
 * Shows an exam answer sheet. The fragment watches the activity-scoped SimulatiQuestionViewModel
 * for the question list, copies it into questionList, and setDatas splits it by type code "1" to
 * "5" into five lists, each backing its own 7-column grid and header. Tapping a cell passes that
 * cell's id to setVp, which finds the question's position in questionList and posts it on EventBus
 * tagged "vp_ks". The submit button checks every question's isCilck, picks one of two confirmation
 * texts, and on confirm with a network connection posts an "answer"/"end" event. The five lists
 * are shared with their adapters, so they are only changed in place, and initView must run before
 * initClick because the click setup dereferences the adapters initView creates.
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

import com.blankj.utilcode.util.NetworkUtils
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSring2DateBean
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.AnswerSingleFragmentListAdapter
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.MyDialog2string

import org.greenrobot.eventbus.EventBus

/**
 * 答题卡页
 */
class AnswerSheetFragment : Fragment() {
    /**
     * One adapter per question type. Each is created in initView around its matching list below
     * and is null until then, so initClick and setDatas rely on initView having run first.
     */
    var answerSingleFragmentListAdapter: AnswerSingleFragmentListAdapter? = null//答题卡列表
    var duoxuanFragmentListAdapter: AnswerSingleFragmentListAdapter? = null//答题卡列表
    var pdFragmentListAdapter: AnswerSingleFragmentListAdapter? = null//答题卡列表
    var tkFragmentListAdapter: AnswerSingleFragmentListAdapter? = null//答题卡列表
    var jdFragmentListAdapter: AnswerSingleFragmentListAdapter? = null//答题卡列表
    /**
     * Id of the most recently tapped cell in any of the five grids. It is overwritten on every tap
     * and passed straight to setVp.
     */
    var selid: String = ""

    /**
     * Scoped to the host activity, so this fragment sees the same datikaquestionList instance as
     * any other fragment of that activity using the same view model.
     */
    private val model: SimulatiQuestionViewModel by activityViewModels()

    private var param1: String? = null
    private var param2: String? = null
    /**
     * The fragment's own copy of the last non-empty list from the view model. The submit check
     * reads it, and setVp uses positions in it as the page index it posts.
     */
    var questionList: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> = mutableListOf()//问题列表
    /**
     * These five lists are the same instances held by the adapters, so setDatas clears and refills
     * them rather than assigning new lists. A new list assigned here would leave the adapter
     * showing the old one.
     */
    var danxlist: MutableList<BaseSring2DateBean> = mutableListOf()//问题列表
    var duoxlist: MutableList<BaseSring2DateBean> = mutableListOf()//问题列表
    var pdlist: MutableList<BaseSring2DateBean> = mutableListOf()//问题列表
    var tklist: MutableList<BaseSring2DateBean> = mutableListOf()//问题列表
    var jdlist: MutableList<BaseSring2DateBean> = mutableListOf()//问题列表
    /**
     * Set to false by the submit button when any question is unanswered. It decides which of the
     * two confirmation messages is shown.
     */
    var isalltrue = true
    /**
     * Returning true consumes back-key events whose repeat count is 0, so the back key does not
     * take its default close path on the submit dialog. Other keys return false and keep their
     * default handling.
     */
    private val keylistener =
        DialogInterface.OnKeyListener { dialog, keyCode, event ->
            return@OnKeyListener (keyCode == KeyEvent.KEYCODE_BACK //监听返回按钮
                    && event.repeatCount == 0)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("id")
            param2 = it.getString("id")
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_answer_sheet_page, container, false)
    }

    /**
     * Runs after onCreateView, so requireView() in initView and initClick finds the inflated
     * layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initClick()
    }

    /**
     * 初始化控件
     */
    fun initView() {
        //单选
        requireView().findViewById<RecyclerView>(R.id.recycler_single)
            .setLayoutManager(GridLayoutManager(context, 7))
        // The adapter keeps a reference to danxlist, so later in-place changes in setDatas show up
        // after notifyDataSetChanged.
        answerSingleFragmentListAdapter =
            AnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, danxlist)
        requireView().findViewById<RecyclerView>(R.id.recycler_single)
            .setAdapter(answerSingleFragmentListAdapter)
        //多选
        requireView().findViewById<RecyclerView>(R.id.recycler_multiple)
            .setLayoutManager(GridLayoutManager(context, 7))
        duoxuanFragmentListAdapter =
            AnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, duoxlist)
        requireView().findViewById<RecyclerView>(R.id.recycler_multiple)
            .setAdapter(duoxuanFragmentListAdapter)
        //判断
        requireView().findViewById<RecyclerView>(R.id.recycler_pd)
            .setLayoutManager(GridLayoutManager(context, 7))
        pdFragmentListAdapter =
            AnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, pdlist)
        requireView().findViewById<RecyclerView>(R.id.recycler_pd).setAdapter(pdFragmentListAdapter)
        //填空
        requireView().findViewById<RecyclerView>(R.id.recycler_tk)
            .setLayoutManager(GridLayoutManager(context, 7))
        tkFragmentListAdapter =
            AnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, tklist)
        requireView().findViewById<RecyclerView>(R.id.recycler_tk).setAdapter(tkFragmentListAdapter)
        //简答
        requireView().findViewById<RecyclerView>(R.id.recycler_jd)
            .setLayoutManager(GridLayoutManager(context, 7))
        jdFragmentListAdapter =
            AnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, jdlist)
        requireView().findViewById<RecyclerView>(R.id.recycler_jd).setAdapter(jdFragmentListAdapter)
        // Observes with this fragment's view as owner, so the observer is removed when the view
        // is destroyed. An empty or null list is ignored, so the sheet keeps
        // showing the last non-empty set.
        model.datikaquestionList.observe(viewLifecycleOwner, Observer {
            // A null or empty emission leaves questionList and the grids as they were.
            if (it != null) {
                if (it.size != 0) {
                    // Clearing and then using addAll puts the emitted items into this fragment's
                    // own list instead of keeping a reference to the view model's list.
                    questionList.clear()
                    questionList.addAll(it)
                    setDatas(questionList)
                }
            }
        })
    }

    fun initClick() {
        requireView().findViewById<Button>(R.id.btn_tijiao)
            .setOnClickListener {
                // i runs in step with the for-each, so questionList[i] is the same item as datas.
                // For example, isCilck values "1", "0" and null give false at the second and third
                // items.
                var i = 0
                for (datas in questionList) {
                    if ("0" == questionList[i].isCilck || questionList[i].isCilck == null) {
                        isalltrue = false
                    }
                    i++
                }
                // The message only changes the prompt text. Both paths open the same dialog with
                // the same buttons.
                if (isalltrue) {
                    showindialog("你题目全部完成，是否提交吗？")
                } else {
                    showindialog("你还有题目未完成，确定提交吗？")
                }

            }
        // A tap reads the id stored for that cell and hands it to setVp, which turns it into a
        // position in the full questionList. An out-of-range position or other failure is only
        // logged, and nothing is posted.
        answerSingleFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid = danxlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择单选题", "iniToolBar: " + e)
            }
        }
        duoxuanFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid = duoxlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择多选题", "iniToolBar: " + e)
            }
        }
        pdFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid = pdlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择判断题选项", "iniToolBar: " + e)
            }
        }
        tkFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid = tklist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择填空题选项", "iniToolBar: " + e)
            }
        }
        jdFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid = jdlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择简答题选项", "iniToolBar: " + e)
            }
        }
    }

    /**
     * 整合数据
     */
    fun setDatas(list: List<ExamPageJsByIdDataBean.DataData.QuestionListData>) {
        // Clearing in place keeps the adapters' list references valid. Every call rebuilds all
        // five lists from scratch, so nothing is duplicated across emissions.
        danxlist.clear()
        duoxlist.clear()
        pdlist.clear()
        tklist.clear()
        jdlist.clear()
        // Type "1" goes to single choice, "2" to multiple choice, "3" to true/false, "4" to
        // fill-in and "5" to short answer. An item with any other type is not added to any grid.
        for (ds in list) {
            if ("1" == ds.type) {
                // A null isCilck is stored as "0", the same value the submit check treats as
                // unanswered. The first argument, questId, is what the click handlers later read
                // back as id and setVp matches.
                if (ds.isCilck != null) {
                    danxlist.add(
                        BaseSring2DateBean(
                            ds.questId,
                            ds.score,
                            ds.isCilck
                        )
                    )
                } else {
                    danxlist.add(BaseSring2DateBean(ds.questId, ds.score, "0"))
                }
            }
            if ("2" == ds.type) {
                if (ds.isCilck != null) {
                    duoxlist.add(
                        BaseSring2DateBean(
                            ds.questId,
                            ds.score,
                            ds.isCilck
                        )
                    )
                } else {
                    duoxlist.add(BaseSring2DateBean(ds.questId, ds.score, "0"))
                }

            }
            if ("3" == ds.type) {
                if (ds.isCilck != null) {
                    pdlist.add(
                        BaseSring2DateBean(
                            ds.questId,
                            ds.score,
                            ds.isCilck
                        )
                    )
                } else {
                    pdlist.add(BaseSring2DateBean(ds.questId, ds.score, "0"))
                }

            }
            if ("4" == ds.type) {
                if (ds.isCilck != null) {
                    tklist.add(
                        BaseSring2DateBean(
                            ds.questId,
                            ds.score,
                            ds.isCilck
                        )
                    )
                } else {
                    tklist.add(BaseSring2DateBean(ds.questId, ds.score, "0"))
                }

            }
            if ("5" == ds.type) {
                if (ds.isCilck != null) {
                    jdlist.add(
                        BaseSring2DateBean(
                            ds.questId,
                            ds.score,
                            ds.isCilck
                        )
                    )
                } else {
                    jdlist.add(BaseSring2DateBean(ds.questId, ds.score, "0"))
                }

            }

        }
        //单选
        answerSingleFragmentListAdapter!!.notifyDataSetChanged()
        // Each section's title, count and grid are hidden together when its list is empty. For
        // example, types "1", "3", "1", "5" give "共2题" for single choice, one each for true/false
        // and short answer, and hide the multiple-choice and fill-in sections.
        if (danxlist.size != 0) {
            requireView().findViewById<TextView>(R.id.tv_danxuan_num).setText("共" + danxlist.size + "题")
            requireView().findViewById<TextView>(R.id.tv_tilte_danxuan).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_danxuan_num).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_single).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_tilte_danxuan).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_danxuan_num).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler_single).visibility = View.GONE
        }
        //多选
        duoxuanFragmentListAdapter!!.notifyDataSetChanged()
        if (duoxlist.size != 0) {
            requireView().findViewById<TextView>(R.id.tv_duoxuan_num).setText("共" + duoxlist.size + "题")
            requireView().findViewById<TextView>(R.id.tv_tilte_duoxuan).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_duoxuan_num).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_multiple).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_tilte_duoxuan).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_duoxuan_num).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler_multiple).visibility = View.GONE
        }
        //判断
        pdFragmentListAdapter!!.notifyDataSetChanged()
        if (pdlist.size != 0) {
            requireView().findViewById<TextView>(R.id.tv_pd_num).setText("共" + pdlist.size + "题")
            requireView().findViewById<TextView>(R.id.tv_tilte_pd).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_pd_num).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_pd).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_tilte_pd).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_pd_num).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler_pd).visibility = View.GONE
        }
        //填空
        tkFragmentListAdapter!!.notifyDataSetChanged()
        if (tklist.size != 0) {
            requireView().findViewById<TextView>(R.id.tv_tk_num).setText("共" + tklist.size + "题")
            requireView().findViewById<TextView>(R.id.tv_tilte_tk).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tk_num).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_tk).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_tilte_tk).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tk_num).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler_tk).visibility = View.GONE
        }

        //简答
        jdFragmentListAdapter!!.notifyDataSetChanged()
        if (jdlist.size != 0) {
            requireView().findViewById<TextView>(R.id.tv_jd_num).setText("共" + jdlist.size + "题")
            requireView().findViewById<TextView>(R.id.tv_tilte_jd).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_jd_num).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_jd).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_tilte_jd).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_jd_num).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler_jd).visibility = View.GONE
        }

    }

    //弹出对话框
    private fun showindialog(msg: String) {
        // Builds the confirmation dialog from the exam layout, using btn_p and btn_n as its
        // clickable ids and placing msg in the prompt text.
        val dialog = MyDialog2string(
            context, R.layout.dialog_exam_tijiao, intArrayOf(R.id.btn_p, R.id.btn_n),
            R.id.tishi1, R.id.tishi2, msg, ""
        )
        // The key listener is attached before show, so the back key is already consumed while the
        // dialog is visible.
        dialog.setOnKeyListener(keylistener)
        dialog.show()
        dialog.setOnCenterItemClickListener { _, view ->
            when (view.id) {
                // The cancel button only closes the dialog. questionList and isalltrue keep their
                // values.
                R.id.btn_n -> {
                    dialog.dismiss()
                }
                R.id.btn_p -> {
                    // Without a connection, only a toast is shown and no end event is sent, so the
                    // user can press confirm again later.
                    if (NetworkUtils.isConnected()) {
                        //发送结束
                        EventBus.getDefault().post(BaseSringDateBean("answer", "end"))
                    } else {
                        ToastUtils.show("暂无网络，请检查网络连接后再尝试提交。")
                    }
                }
            }
        }
    }

    /**
     * 切换到对应题目
     */
    fun setVp(id: String) {
        // An empty id is ignored. Otherwise the index posted is the position in the full
        // questionList, not in the per-type list. For example, questIds a, b, c with id "c" post
        // "2".
        if (id.length != 0) {
            var i = 0
            for (ps in questionList) {
                if (id == ps.questId) {
                    // A post is sent for every match, so duplicate questIds would send one "vp_ks"
                    // event for each matching position.
                    EventBus.getDefault().post(BaseSringDateBean("vp_ks", i.toString()))
                }
                i++
            }
        }

    }
}
