/*
 * Shows the user's exams as a paged list with pull-to-refresh and load-more. Pages are fetched
 * through MyExamPresenter, which reports back through getDataList and noMore. Each onResume
 * triggers autoRefresh, which goes through onRefresh to reset to page 1 and request again. Item
 * buttons either open an exam record dialog or start ExamKnowActivity, depending on state flags on
 * the item.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.sep.Activity.MyMessageModule.adapter.MyExamAdapter
import com.zenbeno.sep.Activity.MyMessageModule.presenter.MyExamPresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyExamPageView
import com.zenbeno.sep.BaseZhou.BaseActivity
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.ExamRecordDialog
import com.zenbeno.sep.Utils.ObjectUtils
import kotlinx.android.synthetic.main.activity_my_exam.*

class MyExamActivity : BaseActivity(), IMyExamPageView, OnRefreshLoadMoreListener {
    private lateinit var mAdapter: MyExamAdapter
    private lateinit var presenter: MyExamPresenter
    // The presenter is created and attached here, so request and onDestroy depend on getLayoutId
    // having run first.
    override fun getLayoutId(): Int {
        presenter = MyExamPresenter(this)
        presenter.attachView(this)
        return R.layout.activity_my_exam
    }

    //第一页index为1，默认刷新的页码
    private var page = 1


    override fun initView() {
        smart_refresh.setOnRefreshLoadMoreListener(this)
        initRecycle()
    }

    // mAdapter is lateinit and is set by initRecycle inside initView, so this method must run
    // after initView or the access throws.
    override fun initListener() {
        toolbar_left_img.setOnClickListener { finish() }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mAdapter.getItem(position)
            when (view.id) {
                R.id.tv_see_record -> {
                    // The record dialog opens only when seeRecordType equals SEE_RECORD_LIGHT and
                    // the record list passes ObjectUtils.isNull. Otherwise the tap does nothing.
                    if (item.seeRecordType == Constant.SEE_RECORD_LIGHT) {
                        //查看考试记录
                        if (!ObjectUtils.isNull(item.examRecordList)) {
                            XPopup.Builder(this)
                                .asCustom(
                                    ExamRecordDialog(
                                        this,
                                        item.examRecordList as MutableList<RESMyExamPageBean.ExamRecordList>
                                    )
                                )
                                .show()
                        }
                    }
                }
                R.id.tv_start_exam -> {
                    // Only items whose startExamType equals EXAM_TYPE_START launch the exam. The
                    // "tag", "type" and "time" extras are fixed strings, and the others come from
                    // the item.
                    if (item.startExamType == Constant.EXAM_TYPE_START) {
                        startActivity(
                            Intent(
                                this,
                                ExamKnowActivity::class.java
                            )
                                .putExtra("tag", "add")
                                .putExtra("type", "1")
                                .putExtra("paperName", item.examName)
                                .putExtra("id", item.paperId)
                                .putExtra("time", "120")
                                .putExtra("stopTime", item.stopTime)
                        )
                    }
                }
            }
        }
    }

    override fun initData() {
    }

    private fun initRecycle() {
        recycler.layoutManager = LinearLayoutManager(this)
        //默认空数据
        mAdapter = MyExamAdapter(mutableListOf())
        recycler.adapter = mAdapter
        // Registers the two button ids so that the child click listener set in initListener is
        // called for them.
        mAdapter.addChildClickViewIds(R.id.tv_start_exam, R.id.tv_see_record)
    }

    private fun request() {
        // If the view has been detached, the request is skipped, and no finishRefresh or
        // finishLoadMore call arrives for that gesture.
        if (presenter.isViewAttached()) {
            presenter.getDataList(page)
        }
    }

    // Both finish calls run on every result, so whichever indicator is active stops, whether the
    // request came from a refresh or a load-more.
    override fun getDataList(loadMore: Boolean, list: MutableList<RESMyExamPageBean.Records>) {
        smart_refresh.finishRefresh()
        smart_refresh.finishLoadMore()
        if (!loadMore) {
            // An empty first page, for example a refresh that returns 0 records, shows the no-data
            // layout with two hint texts and clears the list.
            if (list.size <= 0) {
                val noDataView = layoutInflater.inflate(R.layout.layout_nodata_kc, null, false)
                mAdapter.setEmptyView(noDataView)
                val tv_nodata_title1 = noDataView.findViewById<TextView>(R.id.tv_nodata_title1)
                val tv_nodata_title2 = noDataView.findViewById<TextView>(R.id.tv_nodata_title2)
                tv_nodata_title1.text = Constant.NO_DATA_HINT
                tv_nodata_title2.text = "请刷新数据，查看网络是否正常！"
                mAdapter.setNewData(mutableListOf())
            } else {
                mAdapter.setNewData(list)
            }
        } else {
            // Load-more results are appended, and an empty list leaves the shown data unchanged.
            mAdapter.addData(list)
        }
    }

    override fun noMore() {
        smart_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        request()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page advances before the request, so the first load-more asks for page 2. It goes back
        // to 1 only in onRefresh.
        page++
        request()
    }


    override fun onResume() {
        super.onResume()
        // autoRefresh leads to onRefresh, so returning to this screen reloads the list from page
        // 1.
        smart_refresh.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

}
