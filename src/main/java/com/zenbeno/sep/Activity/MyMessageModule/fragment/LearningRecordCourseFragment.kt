/*
 * Shows a paged list of learning-record courses with pull-to-refresh, and opens LiveVideoActivity
 * for a tapped course. getContentLayoutId also creates the presenter and attaches this fragment to
 * it, so the presenter exists only once the base class has asked for the layout id. initData
 * starts an automatic refresh. onRefresh and onLoadMore set the shared page counter and call
 * request, and the presenter answers through getDataList or noMore. getDataList replaces the rows
 * for a first page, shows a placeholder when that page is empty, and appends rows for later pages.
 */
package com.zenbeno.sep.Activity.MyMessageModule.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.MyMessageModule.adapter.LearningRecordCourseAdapter
import com.zenbeno.sep.Activity.MyMessageModule.presenter.LearningRecordCoursePresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.ILearningRecordCourseView
import com.zenbeno.sep.BaseZhou.BaseFragment
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordCourseBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import android.content.Intent
import kotlinx.android.synthetic.main.fragment_common_smart_layout.*

class LearningRecordCourseFragment : BaseFragment(), ILearningRecordCourseView,
    OnRefreshLoadMoreListener {
    private lateinit var presenter: LearningRecordCoursePresenter
    // Page number sent to the presenter. A refresh resets it to 1 and each load-more adds one, so
    // after a refresh and two load-mores it is 3.
    private var page = 1
    private lateinit var mAdapter: LearningRecordCourseAdapter

    override fun initArgs(args: Bundle?) {
    }

    override fun getContentLayoutId(): Int {
        presenter = LearningRecordCoursePresenter(requireContext())
        presenter.attachView(this)
        return R.layout.fragment_common_smart_layout
    }

    override fun initWidget(root: View) {
        smart_refresh.setOnRefreshLoadMoreListener(this)
        initRecycle()
    }

    override fun initData() {
        smart_refresh.autoRefresh()
    }

    private fun initRecycle() {
        recycler.layoutManager = LinearLayoutManager(context)
        mAdapter = LearningRecordCourseAdapter(mutableListOf())
        recycler.adapter = mAdapter

        // Only the tapped record's courseId is passed on, under the key courseId.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val dtat = adapter.getItem(position) as RESLearningRecordCourseBean.Records
            val intent2Live = Intent(requireContext(), LiveVideoActivity::class.java)
            intent2Live.putExtra("courseId",dtat.courseId)
            startActivity(intent2Live)
        }
    }

    fun request(){
        // Nothing is requested while the presenter has no view attached.
        if (presenter.isViewAttached()){
            presenter.getDataList(page)
        }
    }

    override fun getDataList(
        loadMore: Boolean,
        list: MutableList<RESLearningRecordCourseBean.Records>
    ) {
        // Both indicators are finished on every response, because the layout may be in either the
        // refresh or the load-more state.
        smart_refresh.finishRefresh()
        smart_refresh.finishLoadMore()
        if (!loadMore){
            if (list.size>0){
                mAdapter.setNewData(list)
            }else{
                // For an empty first page setNewData is not called, so rows from an earlier load
                // stay in the adapter; the inflated placeholder becomes the empty view and its two
                // titles are set after it is attached.
                val localView = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
                mAdapter.setEmptyView(localView)
                val nodataTitle1 = localView.findViewById<TextView>(R.id.tv_nodata_title1)
                val nodataTitle2=   localView.findViewById<TextView>(R.id.tv_nodata_title2)

                nodataTitle1.text= Constant.NO_DATA_HINT
                nodataTitle2.text="请刷新数据，查看网络是否正常！"
            }
        }else{
            // Load-more pages are appended even when empty; the end of the data is signalled
            // separately through noMore.
            mAdapter.addData(list)
        }
    }

    override fun noMore() {
        smart_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page=1
        request()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before request runs, so request asks for the next page.
        page+=1
        request()
    }


}
