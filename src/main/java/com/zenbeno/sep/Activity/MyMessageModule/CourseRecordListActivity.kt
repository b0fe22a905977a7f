/*
 * Lists course records one page at a time in a pull-to-refresh list and opens an exam results
 * screen for a tapped record. getLayoutId creates and attaches the presenter, and initView reads
 * the paper id and title from the intent. initData then triggers an automatic refresh that loads
 * page 1. Refresh and load-more both go through request to the presenter, which answers through
 * getDataList or noMore. getLayoutId must run before request and onDestroy, and initView before
 * initListener, because presenter and mAdapter are lateinit.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.sep.Activity.MyMessageModule.adapter.CourseRecordAdapter
import com.zenbeno.sep.Activity.MyMessageModule.presenter.CourseRecordListPresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.ICourseRecordListView
import com.zenbeno.sep.Activity.QuestionBankModule.ExaminationResultsPageActivity
import com.zenbeno.sep.BaseZhou.BaseActivity
import com.zenbeno.sep.Bean.DataBean.RESCourseRecordBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.NoDoubleClickAdapterListener
import com.zenbeno.sep.Utils.ObjectUtils

class CourseRecordListActivity : BaseActivity(), ICourseRecordListView , OnRefreshLoadMoreListener{
    /**
     * Page number sent to the presenter; it starts at 1 and is reset to 1 on each refresh.
     */
    private var page = 1
    private lateinit var presenter : CourseRecordListPresenter
    private lateinit var mAdapter : CourseRecordAdapter
    /**
     * Stays empty unless the intent carries a paperId that passes the ObjectUtils.isNull check.
     */
    private var paperId = ""

    private var title = ""

    override fun getLayoutId(): Int {
        presenter = CourseRecordListPresenter(this)
        presenter.attachView(this)
        return R.layout.activity_course_record_list
    }

    override fun initView() {

        if (!ObjectUtils.isNull(intent.getStringExtra("paperId"))) {
            paperId = intent.getStringExtra("paperId")
        }

        title = intent.getStringExtra("title")
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(this)

        initRecycle()

    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.toolbar_left_img).setOnClickListener { finish() }

        // The tapped record's id goes out as eid and its paperId as id, and this screen's title is
        // passed along too.
        mAdapter.setOnItemClickListener(object : NoDoubleClickAdapterListener() {
            override fun onNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data : RESCourseRecordBean = adapter.getItem(position) as RESCourseRecordBean
                val intent = Intent(this@CourseRecordListActivity, ExaminationResultsPageActivity::class.java)
                intent.putExtra("eid",data.id)

                intent.putExtra("id",data.paperId)
                intent.putExtra("title",title)
                startActivity(intent)
            }
        })

    }

    private fun initRecycle(){
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        mAdapter = CourseRecordAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
    }

    private fun request(){
        // Only asks the presenter for data while it reports the view as attached.
        if (presenter.isViewAttached){
            presenter.getAppQueryExamList(page,paperId)
        }
    }

    override fun getDataList(loadMore: Boolean, list: MutableList<RESCourseRecordBean>) {
        // Both finish calls run because either a refresh or a load-more may be in progress.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        // A refresh replaces the list with the new page, while a load-more appends it. For
        // example, page 1 sets the first rows and page 2 adds to them.
        if(!loadMore){
            mAdapter.setNewInstance(list)
        }else{
            mAdapter.addData(list)
        }
    }

    override fun noMore() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMoreWithNoMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        request()
    }

    /**
     * The page is incremented before the request. After the initial refresh, the first load-more
     * therefore asks for page 2, and a later refresh resets it to 1.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        request()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
