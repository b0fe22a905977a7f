/*
 * Shows an answer-sheet screen that sorts the question list passed in the launching Intent into
 * five grids, one for each question type code "1" to "5", and lets the user jump to a chosen
 * question. initView binds a seven-column grid and an adapter to each of the five mutable lists,
 * then reads the "list" extra and hands it to setDatas. setDatas refills those same list objects
 * and shows or hides each section by its count. A tap on any grid cell resolves the question id
 * through setVp, which posts that question's position in the full list over EventBus and closes
 * the screen.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSring2DateBean
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.LianXiAnswerSingleFragmentListAdapter
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean
import com.zenbeno.sep.R

import org.greenrobot.eventbus.EventBus

/**
 * The click handlers set in initClick dereference the adapters with !!, so initView must run
 * before initClick.
 */
class AnswerSheetAnalticPageActivity : BaseActivity() {

    /**
     * Each adapter keeps a reference to one of the lists below, so setDatas must change those
     * lists in place; assigning a new list to the field would leave the grid showing the old one.
     */
    var answerSingleFragmentListAdapter : LianXiAnswerSingleFragmentListAdapter?=null
    var duoxuanFragmentListAdapter : LianXiAnswerSingleFragmentListAdapter?=null
    var pdFragmentListAdapter : LianXiAnswerSingleFragmentListAdapter?=null
    var tkFragmentListAdapter : LianXiAnswerSingleFragmentListAdapter?=null
    var jdFragmentListAdapter : LianXiAnswerSingleFragmentListAdapter?=null
    /**
     * The five lists each hold the entries of one type code, in the order they appear in the
     * incoming list.
     */
    var danxlist: MutableList<BaseSring2DateBean> = ArrayList()
    var duoxlist: MutableList<BaseSring2DateBean> = ArrayList()
    var pdlist: MutableList<BaseSring2DateBean> = ArrayList()
    var tklist: MutableList<BaseSring2DateBean> = ArrayList()
    var jdlist: MutableList<BaseSring2DateBean> = ArrayList()
    /**
     * Holds the full list in its original order, across all types; setVp derives jump positions
     * from this order, not from the grid positions.
     */
    var lianxidatikaquestionList= ArrayList<ExamPageJsByIdDataBean.DataData.QuestionListData>()

    /**
     * Holds the id of the last tapped cell; it is only read through the setVp calls in the click
     * handlers.
     */
    var selid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views that the other methods look up by id all come from this layout.
        setContentView(R.layout.activity_answer_sheet_page)
    }

    override fun initView() {
        // The submit button is hidden because this screen only navigates and never submits
        // answers.
        findViewById<Button>(R.id.btn_tijiao).visibility = View.GONE
        // Seven columns per row, so 15 questions of one type fill two full rows and one cell of a
        // third.
        findViewById<RecyclerView>(R.id.recycler_single).layoutManager = GridLayoutManager(this@AnswerSheetAnalticPageActivity, 7)
        answerSingleFragmentListAdapter = LianXiAnswerSingleFragmentListAdapter(
            R.layout.item_answer_single_layout,
            danxlist
        )
        findViewById<RecyclerView>(R.id.recycler_single).adapter = answerSingleFragmentListAdapter
        //多选题
        findViewById<RecyclerView>(R.id.recycler_multiple).layoutManager = GridLayoutManager(this@AnswerSheetAnalticPageActivity, 7)
        duoxuanFragmentListAdapter = LianXiAnswerSingleFragmentListAdapter(
            R.layout.item_answer_single_layout,
            duoxlist
        )
        findViewById<RecyclerView>(R.id.recycler_multiple).adapter = duoxuanFragmentListAdapter
        //判断题
        findViewById<RecyclerView>(R.id.recycler_pd).layoutManager = GridLayoutManager(this@AnswerSheetAnalticPageActivity, 7)
        pdFragmentListAdapter = LianXiAnswerSingleFragmentListAdapter(
            R.layout.item_answer_single_layout,
            pdlist
        )
        findViewById<RecyclerView>(R.id.recycler_pd).adapter = pdFragmentListAdapter
        //填空题
        findViewById<RecyclerView>(R.id.recycler_tk).layoutManager = GridLayoutManager(this@AnswerSheetAnalticPageActivity, 7)
        tkFragmentListAdapter = LianXiAnswerSingleFragmentListAdapter(
            R.layout.item_answer_single_layout,
            tklist
        )
        findViewById<RecyclerView>(R.id.recycler_tk).adapter = tkFragmentListAdapter
        //简答题
        findViewById<RecyclerView>(R.id.recycler_jd).layoutManager = GridLayoutManager(this@AnswerSheetAnalticPageActivity, 7)
        jdFragmentListAdapter = LianXiAnswerSingleFragmentListAdapter(
            R.layout.item_answer_single_layout,
            jdlist
        )
        findViewById<RecyclerView>(R.id.recycler_jd).adapter = jdFragmentListAdapter

        // If the extra is missing or not a list of the expected type, the cast throws before
        // setDatas runs. The lists stay empty and no section's visibility is changed.
        try {
            lianxidatikaquestionList =
                intent.getSerializableExtra("list") as ArrayList<ExamPageJsByIdDataBean.DataData.QuestionListData>
            setDatas(lianxidatikaquestionList)
        }catch (e:Exception){
            // The failure is only logged, so the screen still opens, with no data.
            Log.e("练习题答题卡", "initView: $e", )
        }

    }
    override fun iniToolBar() {
            findViewById<TextView>(R.id.toolbar_center_tv).text = "答题卡"
            findViewById<ImageView>(R.id.toolbar_center_img1).visibility= View.INVISIBLE
            findViewById<ImageView>(R.id.toolbar_left_img).setImageResource(R.mipmap.img_close)
    }

    override fun initClick() {
        // The toolbar's left icon is set to a close image in iniToolBar, and tapping it closes the
        // screen without posting any event.
        findViewById<ImageView>(R.id.toolbar_left_img).setOnClickListener {
            finish()
        }
        // The position i counts within this type's grid only, so the handler maps it to a question
        // id and lets setVp find the position in the full list.
        answerSingleFragmentListAdapter!!.setOnItemClickListener { adapter, view, i ->
            try {
                // An out-of-range position throws here, is caught below and is only logged, so
                // nothing is posted.
                selid = danxlist[i].id
                setVp(selid)
            }catch (e:Exception){
                Log.e("答题卡选择单选题", "iniToolBar: $e", )
            }

        }
        duoxuanFragmentListAdapter!!.setOnItemClickListener { adapter, view, i ->
            try {
                selid = duoxlist[i].id
                setVp(selid)
            }catch (e:Exception){
                Log.e("答题卡选择多选题", "iniToolBar: $e", )
            }

        }
        pdFragmentListAdapter!!.setOnItemClickListener { adapter, view, i ->
            try {
                selid = pdlist[i].id
                setVp(selid)
            }catch (e:Exception){
                Log.e("答题卡选择判断题选项", "iniToolBar: $e", )
            }

        }
        tkFragmentListAdapter!!.setOnItemClickListener { adapter, view, i ->
            try {
                selid = tklist[i].id
                setVp(selid)
            }catch (e:Exception){
                Log.e("答题卡选择填空题选项", "iniToolBar: $e", )
            }

        }
        jdFragmentListAdapter!!.setOnItemClickListener { adapter, view, i ->
            try {
                selid = jdlist[i].id
                setVp(selid)
            }catch (e:Exception){
                Log.e("答题卡选择简答题选项", "iniToolBar: $e", )
            }
        }
    }

    //数据设置
    fun setDatas(list: List<ExamPageJsByIdDataBean.DataData.QuestionListData>) {
        // The lists are cleared first, so calling setDatas again replaces the previous entries
        // instead of adding to them.
        danxlist.clear()
        duoxlist.clear()
        pdlist.clear()
        tklist.clear()
        jdlist.clear()
        // An entry whose type is not one of "1" to "5" (or is null) matches no branch and appears
        // in no grid.
        for (i in list) {
            if ("1" == i.type) {
                // When isCilck is null the cell gets a fixed "0" as its third value; otherwise it
                // gets isCilckZQ, even if that value is itself null.
                if (i.isCilck != null) {
                    danxlist.add(BaseSring2DateBean(i.questId, i.score, i.isCilckZQ))
                } else {
                    danxlist.add(BaseSring2DateBean(i.questId, i.score, "0"))
                }
            }
            if ("2" == i.type) {
                if (i.isCilck != null) {
                    duoxlist.add(BaseSring2DateBean(i.questId, i.score, i.isCilckZQ))
                } else {
                    duoxlist.add(BaseSring2DateBean(i.questId, i.score, "0"))
                }
            }
            if ("3" == i.type) {
                if (i.isCilck != null) {
                    pdlist.add(BaseSring2DateBean(i.questId, i.score, i.isCilckZQ))
                } else {
                    pdlist.add(BaseSring2DateBean(i.questId, i.score, "0"))
                }
            }
            if ("4" == i.type) {
                if (i.isCilck != null) {
                    tklist.add(BaseSring2DateBean(i.questId, i.score, i.isCilckZQ))
                } else {
                    tklist.add(BaseSring2DateBean(i.questId, i.score, "0"))
                }
            }
            if ("5" == i.type) {
                if (i.isCilck != null) {
                    jdlist.add(BaseSring2DateBean(i.questId, i.score, i.isCilckZQ))
                } else {
                    jdlist.add(BaseSring2DateBean(i.questId, i.score, "0"))
                }
            }
        }
        // The grid is refreshed before its section's visibility is decided; the same pattern
        // repeats for the other four types.
        answerSingleFragmentListAdapter!!.notifyDataSetChanged()
        // With, for example, four type "1" entries, the count label reads "共4题" and the title,
        // count and grid are shown.
        if (danxlist.size != 0) {
            findViewById<TextView>(R.id.tv_danxuan_num).text= "共" + danxlist.size + "题"
            findViewById<TextView>(R.id.tv_tilte_danxuan).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_danxuan_num).visibility= View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_single).visibility= View.VISIBLE
        } else {
            // An empty type hides its title, count and grid, so no empty section is left on
            // screen.
            findViewById<TextView>(R.id.tv_tilte_danxuan).visibility= View.GONE
            findViewById<TextView>(R.id.tv_danxuan_num).visibility= View.GONE
            findViewById<RecyclerView>(R.id.recycler_single).visibility= View.GONE
        }

        duoxuanFragmentListAdapter!!.notifyDataSetChanged()
        if (duoxlist.size != 0) {
            findViewById<TextView>(R.id.tv_duoxuan_num).text= "共" + duoxlist.size + "题"
            findViewById<TextView>(R.id.tv_tilte_duoxuan).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_duoxuan_num).visibility= View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_multiple).visibility= View.VISIBLE
        } else {

            findViewById<TextView>(R.id.tv_tilte_duoxuan).visibility= View.GONE
            findViewById<TextView>(R.id.tv_duoxuan_num).visibility= View.GONE
            findViewById<RecyclerView>(R.id.recycler_multiple).visibility= View.GONE
        }
        pdFragmentListAdapter!!.notifyDataSetChanged()
        if (pdlist.size != 0) {
            findViewById<TextView>(R.id.tv_pd_num).text= "共" + pdlist.size + "题"
            findViewById<TextView>(R.id.tv_tilte_pd).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_pd_num).visibility= View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_pd).visibility= View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tilte_pd).visibility= View.GONE
            findViewById<TextView>(R.id.tv_pd_num).visibility= View.GONE
            findViewById<RecyclerView>(R.id.recycler_pd).visibility= View.GONE
        }
        tkFragmentListAdapter!!.notifyDataSetChanged()
        if (tklist.size != 0) {
            findViewById<TextView>(R.id.tv_tk_num).text= "共" + tklist.size + "题"
            findViewById<TextView>(R.id.tv_tilte_tk).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_tk_num).visibility= View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_tk).visibility= View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tilte_tk).visibility= View.GONE
            findViewById<TextView>(R.id.tv_tk_num).visibility= View.GONE
            findViewById<RecyclerView>(R.id.recycler_tk).visibility= View.GONE
        }

        jdFragmentListAdapter!!.notifyDataSetChanged()
        if (jdlist.size != 0) {
            findViewById<TextView>(R.id.tv_jd_num).text= "共" + jdlist.size + "题"
            findViewById<TextView>(R.id.tv_tilte_jd).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_jd_num).visibility= View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_jd).visibility= View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tilte_jd).visibility= View.GONE
            findViewById<TextView>(R.id.tv_jd_num).visibility= View.GONE
            findViewById<RecyclerView>(R.id.recycler_jd).visibility= View.GONE
        }
    }

    //按题目id找到位置，通知页面跳转并关闭答题卡
    fun setVp(s:String){
        // An empty id posts nothing and leaves the screen open.
        if(s.isEmpty()!=true){
            // indexnum counts entries as they are visited, so once a match is found, indexnum - 1
            // is that entry's zero-based position in lianxidatikaquestionList.
            var indexnum=0
            for(i in lianxidatikaquestionList){
                // For example, with the full list [A type "1", B type "3", C type "1"], tapping C
                // in the two-cell type "1" grid passes C's id here. The match comes on the third
                // entry, so indexnum is 3 and the posted position is "2".
                indexnum+=1
                if(s==i.questId){
                    // The event carries the key "vp_sel_jx" and the position as a string, and
                    // whatever subscribes to it is expected to parse that position.
                    EventBus.getDefault().post(BaseSringDateBean("vp_sel_jx", (indexnum-1).toString()))
                    // finish() only asks the activity to close and does not return from this
                    // method, so the loop keeps going through the rest of the list.
                    finish()
                }
            }
        }
    }
}
