/*
 * Lists exam papers page by page for the paper type given by the tag extra.
 * SimulatiQuestionViewModel fetches each page into its datas LiveData, and its observer appends
 * rows to recordDataBeans, which backs the adapter; pageallsize supplies the page count that
 * bounds load-more. Tapping a paper's start view opens a practice paper at once. Other tags first
 * show FaceDialog and launch FaceActivity for a result, then onActivityResult opens
 * ExamQuestionPageActivity for the saved position.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.SimulatiQuestionPageListAdapter
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.ExamPageListByIdDataBean.DataData.RecordsData
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.FaceDialog

import kotlinx.android.synthetic.main.activity_simulati_questionson_page.*

class SimulatiQuestionsonPageActivity : BaseActivity() {
    var tag: String = ""
    var simulatiQuestionViewModel: SimulatiQuestionViewModel? = null
    var id: String = ""
    var simulatiquestionpagelistadapter: SimulatiQuestionPageListAdapter? = null
    // Backing list shared with the adapter: the datas observer appends to it and getRefresh clears
    // it, so it must stay the same instance the adapter was built with.
    var recordDataBeans: MutableList<RecordsData> = ArrayList()
    private var page: Int = 1
    // Total page count as text, starting at "1" and replaced by each non-empty pageallsize value;
    // getMore parses it with toInt.
    private var pageCotent: String = "1"
    // Index of the paper awaiting face verification; -1 means none, and onActivityResult only
    // proceeds when it is a valid index.
    private var mPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simulati_questionson_page)
    }

    override fun initView() {
        // Both extras are required: !! throws if the launching intent lacks tag or id.
        tag = intent.getStringExtra("tag")!!
        id = intent.getStringExtra("id")!!
        simulatiQuestionViewModel =
            ViewModelProvider(this).get(SimulatiQuestionViewModel::class.java)
        // The first page is requested before the observers below exist; LiveData hands its current
        // value to an observer once it becomes active, so an already loaded page is still
        // delivered.
        simulatiQuestionViewModel!!.getQuestionInfo(page, id, tag)
        recycler_simulati.layoutManager = LinearLayoutManager(this)
        simulatiquestionpagelistadapter = SimulatiQuestionPageListAdapter(
            R.layout.item_simulat_question_list,
            recordDataBeans
        )
        recycler_simulati.adapter = simulatiquestionpagelistadapter
        // Registering the child id is what lets the setOnItemChildClickListener in initClick
        // receive taps on that view.
        simulatiquestionpagelistadapter!!.addChildClickViewIds(R.id.tv_question_star4)
        val inflate = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
        simulatiquestionpagelistadapter!!.setEmptyView(inflate)
        val tv_nodata_title1 = inflate.findViewById<TextView>(R.id.tv_nodata_title1)
        val tv_nodata_title2 = inflate.findViewById<TextView>(R.id.tv_nodata_title2)
        tv_nodata_title1.text = Constant.NO_DATA_HINT
        tv_nodata_title2.text = "请刷新数据，查看网络是否正常！"
        refreshLayout.setOnRefreshListener {
            getRefresh()
        }
        refreshLayout.setOnLoadMoreListener { getMore() }
        simulatiQuestionViewModel!!.datas.observe(this, Observer {
            // Null or empty pages are ignored, so a page with no rows leaves the existing list
            // unchanged rather than clearing it.
            if (it != null && it.size > 0) {
                recordDataBeans.addAll(it)
                simulatiquestionpagelistadapter!!.notifyDataSetChanged()
            }
        })
        simulatiQuestionViewModel!!.pageallsize.observe(this, Observer {
            if (it != null && it.toString().length != 0) pageCotent = it.toString()
        })
    }

    override fun iniToolBar() {
        // Tag "5" is the test listing and "3" the practice listing; any other value leaves the
        // title untouched.
        if (tag == "5") {
            toolbar_center_tv.text = "题库测验"
        } else if (tag == "3") {
            toolbar_center_tv.text = "题库练习"
        }
        toolbar_center_img1.visibility = ImageView.INVISIBLE
    }

    override fun initClick() {
        simulatiquestionpagelistadapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_question_star4) {
                // Practice papers open ExaminationPageActivity directly; every other tag must pass
                // face verification first.
                if (tag == "3") {
                    val toExamPage = Intent(this, ExaminationPageActivity::class.java)
                    toExamPage.putExtra("type", tag)
                    toExamPage.putExtra("paperName", recordDataBeans.get(position).name)
                    toExamPage.putExtra("id", recordDataBeans.get(position).id)
                    startActivity(toExamPage)
                } else {
                    // The position is saved because the paper is opened later in onActivityResult,
                    // after FaceActivity returns.
                    mPosition = position
                    var dialog = FaceDialog(this, 1)
                    XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(dialog)
                        .show()
                    dialog.setListener(
                        object : FaceDialog.OnConfirmClick {
                            override fun onConfirm() {
                                val intent = Intent(
                                    this@SimulatiQuestionsonPageActivity,
                                    FaceActivity::class.java
                                )
                                startActivityForResult(intent, 0)
                                dialog.smartDismiss()
                            }
                        })
                }
            }
        }
    }

    private fun getMore() {
        // Example: with pageCotent "3", page 3 reports no more data, while page 1 advances to 2
        // and requests it.
        if (page >= pageCotent.toInt()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            ToastUtils.show("没有更多数据了！")
        } else {
            page += 1
            simulatiQuestionViewModel!!.getQuestionInfo(page, id, tag)
            // The footer is closed right after the request is issued; the new rows appear when the
            // datas observer appends them.
            simulatiquestionpagelistadapter!!.notifyDataSetChanged()
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    private var lastClick: Long = 0
    private fun getRefresh() {
        // A refresh within 1000 ms of the last accepted one only stops the spinner; for example, a
        // pull 800 ms after it is dropped. lastClick starts at 0, so the first refresh always
        // runs.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            refreshLayout.finishRefresh()
            return
        }
        page = 1
        // Clearing before the request keeps page 1 from being appended after the old rows.
        recordDataBeans.clear()
        simulatiquestionpagelistadapter!!.notifyDataSetChanged()
        simulatiQuestionViewModel!!.getQuestionInfo(page, id, tag)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        lastClick = System.currentTimeMillis()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // face check finished; open the selected paper
        if (requestCode == 0 && resultCode == 102 && mPosition in recordDataBeans.indices) {
            val intent = Intent(this, ExamQuestionPageActivity::class.java)
            intent.putExtra("tag", "add")
            intent.putExtra("type", tag)
            intent.putExtra("paperName", recordDataBeans.get(mPosition).name)
            intent.putExtra("id", recordDataBeans.get(mPosition).id)
            intent.putExtra("time", recordDataBeans.get(mPosition).duration.toString())
            startActivity(intent)
        }
    }
}
