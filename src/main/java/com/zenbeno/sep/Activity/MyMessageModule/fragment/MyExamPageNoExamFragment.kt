/*
 * Shows a paged list of exam records in a pull-to-refresh layout, with the fragment acting as the
 * view of MyExamPagePresenter. Each resume triggers an auto refresh, which resets the page and
 * asks the presenter for page 1 in mode "0". Load-more advances the shared page counter instead.
 * The presenter answers through getDataList, which replaces or appends rows, or through noMore.
 * Tapping a started record opens ExamKnowActivity.
 */
package com.zenbeno.sep.Activity.MyMessageModule.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.sep.Activity.MyMessageModule.ExamKnowActivity
import com.zenbeno.sep.Activity.MyMessageModule.adapter.MyExamPageAdapter
import com.zenbeno.sep.Activity.MyMessageModule.presenter.MyExamPagePresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyExamPageView
import com.zenbeno.sep.BaseZhou.BaseFragment
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import kotlinx.android.synthetic.main.fragment_common_smart_layout.*

class MyExamPageNoExamFragment : BaseFragment(), IMyExamPageView, OnRefreshLoadMoreListener {
    // Created and attached in getContentLayoutId; request dereferences it with !!, so it must
    // exist before any refresh fires.
    private var presenter: MyExamPagePresenter? = null
    // One-based page index, reset to 1 on refresh and incremented before each load-more request.
    private var page = 1
    // Passed to both the adapter and the presenter; only "0" makes item taps open an exam.
    private var model = "0"

    override fun getContentLayoutId(): Int {
        presenter = MyExamPagePresenter(requireContext())
        presenter!!.attachView(this)
        return R.layout.fragment_common_smart_layout
    }


    override fun initArgs(args: Bundle?) {
    }

    override fun initWidget(root: View?) {
        smart_refresh.setOnRefreshLoadMoreListener(this)
        initRecycle()
    }

    override fun initData() {

    }

    // Refreshes on every resume, so the list reloads after returning from the exam screen.
    override fun onResume() {
        super.onResume()
        smart_refresh.autoRefresh()
    }

    private lateinit var mAdapter: MyExamPageAdapter
    private fun initRecycle() {
        recycler.layoutManager = LinearLayoutManager(context)
        // Starts with an empty list; rows arrive only through getDataList.
        mAdapter = MyExamPageAdapter(ArrayList(), model)
        recycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val record = adapter.getItem(position) as RESMyExamPageBean.Records
            // Only exams that have started can be entered from the pending list
            if (model == "0") {
                // Taps on records that have not started do nothing.
                if (record.isStart) {
                    val intent = Intent(requireContext(), ExamKnowActivity::class.java)
                    intent.putExtra("tag", "add")
                    intent.putExtra("type", "1")
                    intent.putExtra("paperName", record.examName)
                    intent.putExtra("id", record.paperId)
                    // The time extra is always "120", whatever the record holds.
                    intent.putExtra("time", "120")
                    intent.putExtra("stopTime", record.stopTime)
                    startActivity(intent)
                }
            }
        }
    }

    fun request() {
        if (presenter!!.isViewAttached) {
            presenter!!.getDataList(page, model)
        }
    }

    // Both indicators are finished because the callback does not say which gesture started it;
    // loadMore false replaces the rows, true appends them.
    override fun getDataList(loadMore: Boolean, list: MutableList<RESMyExamPageBean.Records>) {
        smart_refresh.finishRefresh()
        smart_refresh.finishLoadMore()
        if (!loadMore) {
            // An empty first page shows the no-data view, and setNewData still runs so old rows
            // are cleared.
            if (list.size <= 0) {
                val emptyView = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
                mAdapter.setEmptyView(emptyView)
                val mNoDataHint: TextView = emptyView.findViewById(R.id.tv_nodata_title1)
                val mDes: TextView = emptyView.findViewById(R.id.tv_nodata_title2)
                mNoDataHint.text = Constant.NO_DATA_HINT
                mDes.text = "请刷新数据，查看网络是否正常！"
                mAdapter.setNewData(list)
            } else {
                mAdapter.setNewData(list)
            }
        } else {
            mAdapter.addData(list)
        }
    }

    override fun noMore() {
        // Stops the footer from offering further load-more.
        smart_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        request()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        request()
    }
}
