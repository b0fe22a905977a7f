/*
 * Shows an answer sheet for the question list passed in the intent extra "list", sorting the
 * questions by type code into five grids of seven columns each. initView builds one adapter per
 * type over the five list fields, then reads the extra and hands it to setDatas. setDatas refills
 * those lists in place and shows or hides each section. initClick needs initView to have run
 * first, because it dereferences the adapters with !!. Tapping a cell passes that question's id to
 * setVp, which posts the question's index in the full list over EventBus and closes the screen.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSring2DateBean
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.LianXiAnswerSingleFragmentListAdapter
import com.zenbeno.sep.Bean.DataBean.EorroDataBean
import com.zenbeno.sep.R

import kotlinx.android.synthetic.main.activity_answer_sheet_page.*

import org.greenrobot.eventbus.EventBus

/**
 * @description 描述: 做题卡
 */
class AnswerSheetEorroAnalticPageActivity:BaseActivity() {

    /**
     * 单选
     */
    var answerSingleFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter?=null
    /**
     * 多选
     */
    var duoxuanFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter?=null
    /**
     * 判断
     */
    var pdFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter?=null
    /**
     * 填空
     */
    var tkFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter?=null
    /**
     * 简答
     */
    var jdFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter?=null

    /**
     * One list per type code, from "1" (single choice) to "5" (short answer); setDatas clears and
     * refills these same instances and then notifies the adapters that initView built over them.
     */
    var danxlist: MutableList<BaseSring2DateBean> = mutableListOf()
    var duoxlist: MutableList<BaseSring2DateBean> = mutableListOf()
    var pdlist: MutableList<BaseSring2DateBean> = mutableListOf()
    var tklist: MutableList<BaseSring2DateBean> = mutableListOf()
    var jdlist: MutableList<BaseSring2DateBean> = mutableListOf()

    /**练习题数据集合*/
    var lianxidatikaquestionList = ArrayList<EorroDataBean.DataData>()

    //选中的id
    var selid=""

    /**
     * Only sets the layout; the view, toolbar and click setup happen in the overridden init
     * methods.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_sheet_page)
    }

    override fun initView() {
        // The submit button is hidden, so this screen only navigates and never submits.
        btn_tijiao.visibility=View.GONE

        // Seven cells per row, so ten single-choice questions take two rows of seven and three.
        recycler_single.layoutManager = GridLayoutManager(this, 7)
        answerSingleFragmentListAdapter =
            LianXiAnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, danxlist)
        recycler_single.adapter = answerSingleFragmentListAdapter

        recycler_multiple.layoutManager = GridLayoutManager(this, 7)
        duoxuanFragmentListAdapter=
            LianXiAnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, duoxlist)
        recycler_multiple.adapter = duoxuanFragmentListAdapter

        recycler_pd.layoutManager = GridLayoutManager(this, 7)
        pdFragmentListAdapter =
            LianXiAnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, pdlist)
        recycler_pd.adapter = pdFragmentListAdapter

        recycler_tk.layoutManager = GridLayoutManager(this, 7)
        tkFragmentListAdapter =
            LianXiAnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, tklist)
        recycler_tk.adapter = tkFragmentListAdapter

        recycler_jd.layoutManager = GridLayoutManager(this, 7)
        jdFragmentListAdapter =
            LianXiAnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, jdlist)
        recycler_jd.adapter = jdFragmentListAdapter
        // If the extra is missing, getSerializableExtra returns null, and the cast to a non-null
        // ArrayList throws before setDatas runs. The exception is only logged, so the lists stay
        // empty and the sections keep their visibility from the layout.
        try {
            lianxidatikaquestionList =
                intent.getSerializableExtra("list")   as ArrayList<EorroDataBean.DataData>
            setDatas(lianxidatikaquestionList)
        }catch (e:Exception){
            Log.e("练习题答题卡", "initView: ${e}", )
        }
    }

    /**
     * Turns the toolbar into a titled sheet with a close icon on the left and a hidden right icon;
     * the left icon's click is set in initClick.
     */
    override fun iniToolBar() {
        toolbar_center_tv.text="答题卡"
        toolbar_center_img1.visibility=View.INVISIBLE
        toolbar_left_img.setImageResource(R.mipmap.img_close)
    }

    override fun initClick() {
        toolbar_left_img.setOnClickListener {
            finish()
        }

        // The tapped position indexes this type's own list, so it is turned into a question id
        // first; setVp then finds the question's index in the full list.
        answerSingleFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid= danxlist[position].id
                setVp(selid)
            }catch (e:Exception){
                Log.e("答题卡选择单选题", "iniToolBar: ${e}", )
            }
        }
        // Same id lookup as the single-choice grid, but against duoxlist.
        duoxuanFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid=duoxlist[position].id
                setVp(selid)
            }catch (e:Exception){
                Log.e("答题卡选择多选题", "iniToolBar: ${e}", )
            }
        }
        // Same id lookup against pdlist.
        pdFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid=pdlist[position].id
                setVp(selid)
            }catch (e:Exception){
                Log.e("答题卡选择判断题选项", "iniToolBar: ${e}", )
            }
        }
        // Same id lookup against tklist.
        tkFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid=tklist[position].id
                setVp(selid)
            }catch (e:Exception){
                Log.e("答题卡选择填空题选项", "iniToolBar: ${e}", )
            }
        }
        // Same id lookup against jdlist.
        jdFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid=jdlist[position].id
                setVp(selid)
            }catch (e:Exception){
                Log.e("答题卡选择简答题选项", "iniToolBar: ${e}", )
            }
        }
    }

    /**
     * Splits the incoming list by its type string into the five grid lists, keeping the original
     * order inside each group. Entries whose type is not "1" to "5" are dropped. For types
     * ["1","3","1","5"], the single-choice list gets 2 items and the judgement and short-answer
     * lists get 1 each, while the multiple-choice and fill-in sections are hidden.
     */
    fun setDatas(list: List<EorroDataBean.DataData>) {
        danxlist.clear()
        duoxlist.clear()
        pdlist.clear()
        tklist.clear()
        jdlist.clear()
        // Each entry keeps the question id, which click handling relies on, and the score, plus a
        // fixed third value "2".
        list.forEachIndexed { index, mquesbean ->
            if ("1" == mquesbean.type) {
                danxlist.add(BaseSring2DateBean(mquesbean.questId, mquesbean.score, "2"))
            }
            if ("2" == mquesbean.type) {
                duoxlist.add(BaseSring2DateBean(mquesbean.questId, mquesbean.score, "2"))
            }
            if ("3" == mquesbean.type) {
                pdlist.add(BaseSring2DateBean(mquesbean.questId, mquesbean.score, "2"))
            }
            if ("4" == mquesbean.type) {
                tklist.add(BaseSring2DateBean(mquesbean.questId, mquesbean.score, "2"))
            }
            if ("5" == mquesbean.type) {
                jdlist.add(BaseSring2DateBean(mquesbean.questId, mquesbean.score, "2"))
            }
        }
        // Each adapter is refreshed before its section's visibility is set, so a section that
        // becomes visible already shows the new cells.
        answerSingleFragmentListAdapter!!.notifyDataSetChanged()
        /**
         * 单选
         */
        if (danxlist.size != 0) {
            // The count label reads 共N题 with N the group size, for example 共2题 for two
            // single-choice questions.
            tv_danxuan_num.text = "共${danxlist.size}题"
            tv_tilte_danxuan.visibility = View.VISIBLE
            tv_danxuan_num.visibility = View.VISIBLE
            recycler_single.visibility = View.VISIBLE
        } else {
            tv_tilte_danxuan.visibility = View.GONE
            tv_danxuan_num.visibility = View.GONE
            recycler_single.visibility = View.GONE
        }
        /**
         * 多选
         */
        duoxuanFragmentListAdapter!!.notifyDataSetChanged()
        if (duoxlist.size != 0) {
            tv_duoxuan_num.text = "共${duoxlist.size}题"
            tv_tilte_duoxuan.visibility = View.VISIBLE
            tv_duoxuan_num.visibility = View.VISIBLE
            recycler_multiple.visibility = View.VISIBLE
        } else {
            tv_tilte_duoxuan.visibility = View.GONE
            tv_duoxuan_num.visibility = View.GONE
            recycler_multiple.visibility = View.GONE
        }
        /**
         * 判断
         */
        pdFragmentListAdapter!!.notifyDataSetChanged()
        if (pdlist.size != 0) {
            tv_pd_num.text = "共${pdlist.size}题"
            tv_tilte_pd.visibility = View.VISIBLE
            tv_pd_num.visibility = View.VISIBLE
            recycler_pd.visibility = View.VISIBLE
        } else {
            tv_tilte_pd.visibility = View.GONE
            tv_pd_num.visibility = View.GONE
            recycler_pd.visibility = View.GONE
        }
        /**
         * 填空
         */
        tkFragmentListAdapter!!.notifyDataSetChanged()
        if (tklist.size != 0) {
            tv_tk_num.text = "共${tklist.size}题"
            tv_tilte_tk.visibility = View.VISIBLE
            tv_tk_num.visibility = View.VISIBLE
            recycler_tk.visibility = View.VISIBLE
        } else {
            tv_tilte_tk.visibility = View.GONE
            tv_tk_num.visibility = View.GONE
            recycler_tk.visibility = View.GONE
        }
        /**
         * 简答
         */
        jdFragmentListAdapter!!.notifyDataSetChanged()
        if (jdlist.size != 0) {
            tv_jd_num.text = "共${jdlist.size}题"
            tv_tilte_jd.visibility = View.VISIBLE
            tv_jd_num.visibility = View.VISIBLE
            recycler_jd.visibility = View.VISIBLE
        } else {
            tv_tilte_jd.visibility = View.GONE
            tv_jd_num.visibility = View.GONE
            recycler_jd.visibility = View.GONE
        }
    }

    /**
     * 选择题目，直接进行切换
     */
    fun setVp(s: String) {
        // An empty id, which is selid's starting value, is ignored.
        if (s.length!=0){
            // The search runs over the full intent list, so the index sent is the question's
            // position across all types. With types ["3","1"], tapping the first single-choice
            // cell sends index 1. Every entry whose id matches posts an event and calls finish.
            lianxidatikaquestionList.forEachIndexed { index, quesTSBean->
                if (s == quesTSBean.questId) {
                    // The receiver is identified by the key "vp_sel_jx_cw", and the index is sent
                    // as a string.
                    EventBus.getDefault().post(BaseSringDateBean("vp_sel_jx_cw", "${index}"))
                    finish()
                }
            }
        }
    }
}
