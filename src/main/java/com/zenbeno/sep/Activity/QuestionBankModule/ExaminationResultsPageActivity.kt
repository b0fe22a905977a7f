/*
 * Shows the outcome of a finished exam or assignment: a score, a summary line, an animated
 * progress ring and a grid of question cells for each question type. The "eid" extra is sent to
 * the view model's examRecord request, and when its questionEnd data arrives the observer fills
 * the header and hands the question list to setDatas. setDatas sorts the questions into five
 * lists, one per type; each list backs its own adapter and grid. The two analysis buttons and the
 * cell clicks read eid, id, errorNum and type, so they act on whatever the observer and initView
 * have stored.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.ResultSingleListAdapter
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.AnalyticEorroQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.AnalyticQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.ExamRecordDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.DoubleUtil
import com.zenbeno.sep.Utils.NoDoubleClickAdapterListener
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.PickUtil
import com.zenbeno.sep.Views.CircleProgressView
import kotlinx.android.synthetic.main.activity_examination_results_page.*

class ExaminationResultsPageActivity : BaseActivity() {
    // One adapter per question type. They are created in initView, and initClick dereferences them
    // with !!, so initView must run before initClick.
    var SingleListAdapter: ResultSingleListAdapter? = null
    var DuoxuanListAdapter: ResultSingleListAdapter? = null
    var PdListAdapter: ResultSingleListAdapter? = null
    var tkListAdapter: ResultSingleListAdapter? = null
    var jdListAdapter: ResultSingleListAdapter? = null
    // Backing lists for the five adapters, matching types "1" to "5" in setDatas. The adapters
    // hold these same list objects, so filling them and calling notifyDataSetChanged is enough to
    // refresh the grids.
    var danxlist : MutableList<ExamRecordDataBean.DataData.PaperDetailListData> = mutableListOf()
    var duoxlist : MutableList<ExamRecordDataBean.DataData.PaperDetailListData> = mutableListOf()
    var pdlist : MutableList<ExamRecordDataBean.DataData.PaperDetailListData> = mutableListOf()
    var tklist : MutableList<ExamRecordDataBean.DataData.PaperDetailListData> = mutableListOf()
    var jdlist : MutableList<ExamRecordDataBean.DataData.PaperDetailListData> = mutableListOf()

    var simulatiQuestionViewModel: SimulatiQuestionViewModel? = null
    // Both are read with !! from the launching intent, so a caller that leaves out "eid" or "id"
    // makes initView throw.
    var eid = ""
    var id = ""
    var title = ""
    // Stays 0 until the observer fires, so a tap on the error-analysis button before data arrives
    // shows the all-correct toast.
    var errorNum = 0
    // When "1", the analysis block is hidden and cell taps do nothing; any other value, or no
    // extra, leaves both active.
    var type = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examination_results_page)
    }

    override fun initView() {
        eid = intent.getStringExtra("eid")!!
        id = intent.getStringExtra("id")!!
        title = intent.getStringExtra("title")!!
        if (!ObjectUtils.isNull(intent.getStringExtra("type"))){
            type = intent.getStringExtra("type")!!
            if (type == "1"){
                ll_jie_xi.visibility = View.GONE
            }
        }

        // Each question-type grid lays out seven answer cells per row.
        recycler_single_res.layoutManager = GridLayoutManager(this,7)
        SingleListAdapter = ResultSingleListAdapter(R.layout.item_answer_single_layout, danxlist)
        recycler_single_res.adapter = SingleListAdapter

        recycler_mul_res.layoutManager = GridLayoutManager(this,7)
        DuoxuanListAdapter = ResultSingleListAdapter(R.layout.item_answer_single_layout, duoxlist)
        recycler_mul_res.adapter = DuoxuanListAdapter

        recycler_pd_res.layoutManager = GridLayoutManager(this,7)
        PdListAdapter = ResultSingleListAdapter(R.layout.item_answer_single_layout, pdlist)
        recycler_pd_res.adapter = PdListAdapter

        recycler_tk_res.layoutManager = GridLayoutManager(this,7)
        tkListAdapter = ResultSingleListAdapter(R.layout.item_answer_single_layout, tklist)
        recycler_tk_res.adapter = tkListAdapter

        recycler_jd_res.layoutManager = GridLayoutManager(this,7)
        jdListAdapter = ResultSingleListAdapter(R.layout.item_answer_single_layout, jdlist)
        recycler_jd_res.adapter = jdListAdapter

        simulatiQuestionViewModel = ViewModelProvider(this)[SimulatiQuestionViewModel::class.java]
        // The request is sent before the observer is attached. The result still reaches the
        // observer if questionEnd holds the latest value, as LiveData does.
        simulatiQuestionViewModel!!.examRecord(eid)
        simulatiQuestionViewModel!!.questionEnd.observe(this, Observer {
            try {
                it?.let {
                    tv_fenshu.text = it.grade.toString()
                    // The rate is scaled to a whole percent, for example 0.85 × 100 = 85 gives
                    // "85%". Elapsed time is formatted by PickUtil.timeHzToHour.
                    tv_ksqk.text = "共"+it.paperDetailList.size+"道，总分"+it.total+"分，答对"+it.correctNum+"道，错误"+it.errorNum+"道，正确率："+DoubleUtil.mul((it.correctRate.toDouble()),(100.0)).toInt()+"%，用时"+ PickUtil.timeHzToHour(it.consume)
                    errorNum = it.errorNum
                    setDatas(it.paperDetailList)
                    // The ring shows grade as a percentage of total, animated over 1200 ms. For
                    // example, grade 45 of total 60 gives 45/60*100 = 75.
                    circle_progress.startAnimProgress((it.grade.toDouble()/(it.total).toDouble()*100).toInt(), 1200)
                }
            }catch (e: Exception){
                // If anything above throws, the ring is animated with the raw grade value instead
                // of a percentage, and the exception is only logged.
                circle_progress.startAnimProgress((it.grade.toDouble()).toInt(), 1200)
                Log.e("", "initView: $e")
            }
        })
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = title
        toolbar_center_img1.visibility = View.GONE
        toolbar_right_tv.text = "重新答题"
        toolbar_right_tv.typeface = Typeface.DEFAULT
        toolbar_right_tv.visibility = View.GONE
        // An exact match on this title switches the heading to the assignment wording; every other
        // title gets the exam wording.
        if (title.equals("作业结果")){
            tv_state.text = "作业情况"
        }else{
            tv_state.text = "考试情况"
        }
    }
    override fun initClick() {
        btn_qbjx.setOnClickListener {
            // Both analysis buttons check for connectivity first and only show a toast when
            // offline.
            if (NetworkUtils.isConnected()){
                var intent = Intent(this, AnalyticQuestionPageActivity::class.java)
                intent.putExtra("tag","all")
                intent.putExtra("eid",eid)
                intent.putExtra("id",id)
                startActivity(intent)
            }else{
                ToastUtils.show("暂无网络，请检查网络连接后再尝试提交")
            }

        }
        btn_ctjx.setOnClickListener {
            if (NetworkUtils.isConnected()){
                // The error-only analysis opens only when the last loaded result had at least one
                // wrong answer. It passes tag "no", while full analysis passes "all".
                if (errorNum!=0){
                    var intent = Intent(this, AnalyticEorroQuestionPageActivity::class.java)
                    intent.putExtra("tag","no")
                    intent.putExtra("eid",eid)
                    intent.putExtra("id",id)
                    startActivity(intent)
                }else{
                    ToastUtils.show("恭喜您，无错题，全答对了！")
                }
            }else{
                ToastUtils.show("暂无网络，请检查网络连接后再尝试提交")
            }

        }
        toolbar_right_tv.setOnClickListener {  finish()}
        // Each grid maps its local cell position back to the question's index in the whole paper
        // (currentPosition) before opening the analysis. This works because every list holds its
        // own subset of questions.
        SingleListAdapter!!.setOnItemClickListener(object : NoDoubleClickAdapterListener() {
            override fun onNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (type!="1"){
                    goJieXi(danxlist[position].currentPosition)
                }
            }
        })
        DuoxuanListAdapter!!.setOnItemClickListener(object : NoDoubleClickAdapterListener() {
            override fun onNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (type!="1"){
                    goJieXi(duoxlist[position].currentPosition)
                }
            }
        })
        PdListAdapter!!.setOnItemClickListener(object : NoDoubleClickAdapterListener() {
            override fun onNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (type!="1"){
                    goJieXi(pdlist[position].currentPosition)
                }
            }
        })
        tkListAdapter!!.setOnItemClickListener(object : NoDoubleClickAdapterListener() {
            override fun onNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (type!="1"){
                    goJieXi(tklist[position].currentPosition)
                }
            }
        })
        jdListAdapter!!.setOnItemClickListener(object : NoDoubleClickAdapterListener() {
            override fun onNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (type!="1"){
                    goJieXi(jdlist[position].currentPosition)
                }
            }
        })
    }

    // Opens the full analysis at a given question. The index is sent as a String extra under
    // "position".
    private fun goJieXi(position : Int){
        var intent = Intent(this, AnalyticQuestionPageActivity::class.java)
        intent.putExtra("tag","all")
        intent.putExtra("eid",eid)
        intent.putExtra("id",id)
        intent.putExtra("position",position.toString())
        startActivity(intent)
    }

    // Numbers each question by its index in the paper and sorts it into the list for its question type
    fun setDatas(list : List<ExamRecordDataBean.DataData.PaperDetailListData> ){
        // i counts the loop and always equals the index of j, so list.get(i) is the same item as
        // j.
        var i = 0
        for (j in list) {
            // Stores the index in the whole paper. For types [1,1,2,3], the single-choice list
            // gets positions 0 and 1, multi-choice gets 2 and true/false gets 3. Tapping the only
            // multi-choice cell then opens analysis at position 2.
            list.get(i).currentPosition = i
            // Items whose type is not "1" to "5" get a position but land in no list, so no grid
            // shows them.
            if ("1"==j.type) danxlist.add(list.get(i))
            if ("2"==j.type) duoxlist.add(list.get(i))
            if ("3"==j.type) pdlist.add(list.get(i))
            if ("4"==j.type) tklist.add(list.get(i))
            if ("5"==j.type) jdlist.add(list.get(i))
            i++
        }
        // The items are appended, not replaced, so each call adds to what earlier calls put in the
        // lists.
        SingleListAdapter!!.notifyDataSetChanged()
        if (danxlist.size!=0){
            // The header shows the count and the score of the first question of that type, as if
            // every question of the type has that score. An empty type hides both its header and
            // its grid.
            tv_danxuan_num.text = "单选题("+danxlist.size+"题"+",每题"+danxlist[0].questionScore+"分)"
            tv_danxuan_num.visibility = View.VISIBLE
            recycler_single_res.visibility = View.VISIBLE
        }else{
            tv_danxuan_num.visibility = View.GONE
            recycler_single_res.visibility = View.GONE
        }
        DuoxuanListAdapter!!.notifyDataSetChanged()
        if (duoxlist.size!=0) {
            tv_duoxuan_num.text = "多选题("+duoxlist.size+"题"+",每题"+duoxlist[0].questionScore+"分)"
            tv_duoxuan_num.visibility = View.VISIBLE
            recycler_mul_res.visibility = View.VISIBLE
        }else{
            tv_duoxuan_num.visibility = View.GONE
            recycler_mul_res.visibility = View.GONE
        }
        PdListAdapter!!.notifyDataSetChanged()
        if (pdlist.size!=0) {
            tv_pd_num.text = "判断题("+pdlist.size+"题"+",每题"+pdlist[0].questionScore+"分)"
            tv_pd_num.visibility = View.VISIBLE
            recycler_pd_res.visibility = View.VISIBLE
        }else{
            tv_pd_num.visibility = View.GONE
            recycler_pd_res.visibility = View.GONE
        }
        tkListAdapter!!.notifyDataSetChanged()
        if (tklist.size!=0) {
            tv_tk_num.text = "填空题("+tklist.size+"题"+",每题"+tklist[0].questionScore+"分)"
            tv_tk_num.visibility = View.VISIBLE
            recycler_tk_res.visibility = View.VISIBLE
        }else{
            tv_tk_num.visibility = View.GONE
            recycler_tk_res.visibility = View.GONE
        }
        // Short-answer questions follow the same pattern as the other four types: refresh the
        // adapter, then show the header and grid, or hide both when the list is empty.
        jdListAdapter!!.notifyDataSetChanged()
        if (jdlist.size!=0) {
            tv_jd_num.text = "简答题("+jdlist.size+"题"+",每题"+jdlist[0].questionScore+"分)"
            tv_jd_num.visibility = View.VISIBLE
            recycler_jd_res.visibility = View.VISIBLE
        }else{
            tv_jd_num.visibility = View.GONE
            recycler_jd_res.visibility = View.GONE
        }
    }
}
