/*
 * Shows the answer sheet for a practice paper. It reads the question list from the intent, splits
 * it by question type into five lists, and shows each list as a seven-column grid under a title
 * and a count, hiding any section that ends up empty. initView creates the five adapters over
 * those lists and then fills them through setDatas; iniToolBar attaches tap handlers to the same
 * adapters with !!, so the adapters must exist before it runs. Tapping a cell finds that
 * question's index in the full list, posts it on EventBus under "vp_sel", and closes the page.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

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
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean.DataData.QuestionListData
import com.zenbeno.sep.R

import org.greenrobot.eventbus.EventBus

//练习卷答题卡页面
class AnswerSheetLianXiPageActivity : BaseActivity() {
    /**
     * All five adapters use the same class and item layout; each wraps one of the lists below and
     * receives that list instance once, in initView.
     */
    var answerSingleFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter? = null //单选
    var duoxuanFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter? = null //多选
    var pdFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter? = null //判断
    var tkFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter? = null//填空适配器
    var jdFragmentListAdapter: LianXiAnswerSingleFragmentListAdapter? = null//简答适配器

    /**
     * setDatas clears and refills these lists instead of reassigning them, so the instances handed
     * to the adapters in initView are the ones that get filled. Each bean holds the question id,
     * the score and a flag that is either isCilckZQ or "0".
     */
    var danxlist: MutableList<BaseSring2DateBean> = ArrayList()
    var duoxlist: MutableList<BaseSring2DateBean> = ArrayList()
    var pdlist: MutableList<BaseSring2DateBean> = ArrayList()
    var tklist: MutableList<BaseSring2DateBean> = ArrayList()
    var jdlist: MutableList<BaseSring2DateBean> = ArrayList()


    /**
     * Full question list in its received order; setVp posts positions in this list, not positions
     * in the per-type lists.
     */
    var lianxidatikaquestionList: ArrayList<QuestionListData> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The findViewById lookups in the other methods depend on this layout being set.
        setContentView(R.layout.activity_answer_sheet_page)
    }

    override fun initView() {
        findViewById<Button>(R.id.btn_tijiao).visibility=View.GONE
        //单选配置数据适配器
        findViewById<RecyclerView>(R.id.recycler_single).layoutManager =
            GridLayoutManager(this, 7)
        // Seven columns per row: for example, 10 single-choice questions give a row of 7 and a row
        // of 3.
        answerSingleFragmentListAdapter =
            LianXiAnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, danxlist)
        findViewById<RecyclerView>(R.id.recycler_single).adapter = answerSingleFragmentListAdapter
        //多选配置数据适配器
        findViewById<RecyclerView>(R.id.recycler_multiple).layoutManager =
            GridLayoutManager(this, 7)

        duoxuanFragmentListAdapter =
            LianXiAnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, duoxlist)
        findViewById<RecyclerView>(R.id.recycler_multiple).adapter = duoxuanFragmentListAdapter

        //判断配置数据适配器
        findViewById<RecyclerView>(R.id.recycler_pd).layoutManager =
            GridLayoutManager(this, 7)

        pdFragmentListAdapter =
            LianXiAnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, pdlist)
        findViewById<RecyclerView>(R.id.recycler_pd).adapter = pdFragmentListAdapter

        //填空配置数据适配器
        findViewById<RecyclerView>(R.id.recycler_tk).layoutManager =
            GridLayoutManager(this, 7)

        tkFragmentListAdapter =
            LianXiAnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, tklist)
        findViewById<RecyclerView>(R.id.recycler_tk).adapter = tkFragmentListAdapter

        //简答配置数据适配器
        findViewById<RecyclerView>(R.id.recycler_jd).layoutManager =
            GridLayoutManager(this, 7)

        jdFragmentListAdapter =
            LianXiAnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, jdlist)
        findViewById<RecyclerView>(R.id.recycler_jd).adapter = jdFragmentListAdapter

        //接受练习题答题卡问题集合
        try {
            // The cast is unchecked. A missing extra makes the cast of null throw, and the catch
            // below then skips setDatas, leaving every section at its layout-default visibility
            // with empty grids.
            lianxidatikaquestionList =
                intent.getSerializableExtra("list") as ArrayList<QuestionListData>
            setDatas(lianxidatikaquestionList)

        } catch (e: Exception) {
            // The failure is only logged; the page stays open.
            Log.e("练习题答题卡", "initView: ${e}")
        }
    }

    /**
     * Sets the title and close icon, then registers one tap handler per section. Each handler maps
     * the tapped position to an id in that section's own list and passes the id to setVp.
     */
    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text = "答题卡"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.toolbar_left_img).setImageResource(R.mipmap.img_close)

        //选择单选题
        answerSingleFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                // The position indexes the section's list, so the third cell of the
                // multiple-choice grid reads duoxlist[2]. A position outside the list throws, and
                // the error is caught and logged.
                selid = danxlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择单选题", "iniToolBar: ${e}")
            }
        }
        //选择多选题
        duoxuanFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid = duoxlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择多选题", "iniToolBar: ${e}")
            }
        }
        //选择判断题
        pdFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid = pdlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择判断题选项", "iniToolBar: ${e}")
            }
        }
        //选择填空题
        tkFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid = tklist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择填空题选项", "iniToolBar: ${e}")
            }
        }
        //选择简答题
        jdFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                selid = jdlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择简答题选项", "iniToolBar: ${e}")
            }
        }
    }

    override fun initClick() {
        // Closing here posts nothing, so no question is selected.
        findViewById<ImageView>(R.id.toolbar_left_img).setOnClickListener {
            finish()
        }
    }

    //接受数据
    fun setDatas(list: List<QuestionListData>) {
        // Clearing first makes a repeated call replace the sections instead of adding to them.
        danxlist.clear()
        duoxlist.clear()
        pdlist.clear()
        tklist.clear()
        jdlist.clear()
        // The five type checks are independent, and each item matches at most one of them. Items
        // whose type is not "1" to "5" appear in no section.
        for (data in list) {
            //单选题数据
            if ("1".equals(data.type)) {
                // isCilck only decides which branch runs; the stored flag comes from isCilckZQ. An
                // item with isCilck set and isCilckZQ null throws here, which leaves the adapters
                // unrefreshed when setDatas is called from initView's try.
                if (data.isCilck != null) {
                    danxlist.add(BaseSring2DateBean(data.questId, data.score, data.isCilckZQ!!))
                } else {
                    danxlist.add(BaseSring2DateBean(data.questId, data.score, "0"))
                }
            }
            //多选题数据
            if ("2".equals(data.type)) {
                if (data.isCilck != null) {
                    duoxlist.add(BaseSring2DateBean(data.questId, data.score, data.isCilckZQ!!))
                } else {
                    duoxlist.add(BaseSring2DateBean(data.questId, data.score, "0"))
                }
            }
            //判断题数据
            if ("3".equals(data.type)) {
                if (data.isCilck != null) {
                    pdlist.add(
                        BaseSring2DateBean(
                            data.questId,
                            data.score,
                            data.isCilckZQ!!
                        )
                    )
                } else {
                    pdlist.add(
                        BaseSring2DateBean(
                            data.questId,
                            data.score,
                            "0"
                        )
                    )
                }
            }
            //填空题数据
            if ("4".equals(data.type)) {
                if (data.isCilck != null) {
                    tklist.add(
                        BaseSring2DateBean(
                            data.questId,
                            data.score,
                            data.isCilckZQ!!
                        )
                    )
                } else {
                    tklist.add(
                        BaseSring2DateBean(
                            data.questId,
                            data.score,
                            "0"
                        )
                    )
                }
            }

            //简答题数据
            if ("5".equals(data.type)) {
                if (data.isCilck != null) {
                    jdlist.add(
                        BaseSring2DateBean(
                            data.questId,
                            data.score,
                            data.isCilckZQ!!
                        )
                    )
                } else {
                    jdlist.add(
                        BaseSring2DateBean(
                            data.questId,
                            data.score,
                            "0"
                        )
                    )
                }
            }

        }

        //刷新单选适配器
        answerSingleFragmentListAdapter!!.notifyDataSetChanged()
        // A non-empty section shows its count, so 3 questions give "共3题". An empty section hides
        // its title, count and grid together.
        if (!(danxlist.size == 0)) {
            findViewById<TextView>(R.id.tv_danxuan_num).text = "共${danxlist.size}题"
            findViewById<TextView>(R.id.tv_tilte_danxuan).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_danxuan_num).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_single).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tilte_danxuan).visibility = View.GONE
            findViewById<TextView>(R.id.tv_danxuan_num).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_single).visibility = View.GONE
        }
        //刷新多选适配器
        duoxuanFragmentListAdapter!!.notifyDataSetChanged()
        // Same rule as the single-choice section, applied to the multiple-choice ids.
        if (!(duoxlist.size == 0)) {
            findViewById<TextView>(R.id.tv_duoxuan_num).text = "共${duoxlist.size}题"
            findViewById<TextView>(R.id.tv_tilte_duoxuan).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_duoxuan_num).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_multiple).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tilte_duoxuan).visibility = View.GONE
            findViewById<TextView>(R.id.tv_duoxuan_num).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_multiple).visibility = View.GONE
        }
        //刷新判断适配器
        pdFragmentListAdapter!!.notifyDataSetChanged()
        // Same show-or-hide rule for the true/false section.
        if (!(pdlist.size == 0)) {
            findViewById<TextView>(R.id.tv_pd_num).text = "共${pdlist.size}题"
            findViewById<TextView>(R.id.tv_tilte_pd).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pd_num).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_pd).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tilte_pd).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pd_num).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_pd).visibility = View.GONE
        }
        //刷新填空题目适配器
        tkFragmentListAdapter!!.notifyDataSetChanged()
        // Same show-or-hide rule for the fill-in section.
        if (!(tklist.size == 0)) {
            findViewById<TextView>(R.id.tv_tk_num).text = "共${tklist.size}题"
            findViewById<TextView>(R.id.tv_tilte_tk).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tk_num).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_tk).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tilte_tk).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tk_num).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_tk).visibility = View.GONE
        }
        //刷新简答题目适配器
        jdFragmentListAdapter!!.notifyDataSetChanged()
        // This last section follows the same rule. These branches are the only place that sets
        // section visibility, so each section keeps its layout default until setDatas finishes.
        if (!(jdlist.size == 0)) {
            findViewById<TextView>(R.id.tv_jd_num).text = "共${jdlist.size}题"
            findViewById<TextView>(R.id.tv_tilte_jd).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jd_num).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_jd).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tilte_jd).visibility = View.GONE
            findViewById<TextView>(R.id.tv_jd_num).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_jd).visibility = View.GONE
        }


    }

    /**
     * Id of the last tapped cell, "" until the first tap. Only the tap handlers set it, and each
     * passes it straight to setVp.
     */
    var selid: String = ""

    //选择题目
    fun setVp(string: String) {
        // An empty id posts nothing and leaves the page open.
        if (string.length != 0) {
            // Linear scan by questId over the full list. For example, with [A type 1, B type 2, C
            // type 1], tapping the second single-choice cell (C) posts "2".
            lianxidatikaquestionList.forEachIndexed { index, bean ->
                if (string.equals(bean.questId)) {
                    EventBus.getDefault()
                        .post(BaseSringDateBean("vp_sel", "${index}"))
                    // finish does not end the loop, so duplicate questIds would post one event for
                    // each match.
                    finish()
                }
            }
        }
    }

}
