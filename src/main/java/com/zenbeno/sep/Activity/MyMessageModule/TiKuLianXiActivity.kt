/*
 * Lists the user's question-bank practice records in a pull-to-refresh, load-more list. Tapping a
 * record either goes back to answering it or shows its result. SmartRefreshLayout gestures set the
 * page number and call request, which asks TiKuLianXiPresenter for data. The presenter answers
 * through the IMyTiKuCeYanFragmentView callbacks getDataList and noMore. initData starts an
 * automatic refresh, so the first page loads through the same onRefresh path as a manual pull.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.sep.Activity.MyMessageModule.adapter.MyTestPage2ListAdapter
import com.zenbeno.sep.Activity.MyMessageModule.presenter.TiKuLianXiPresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyTiKuCeYanFragmentView
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExaminationResultsPageActivity
import com.zenbeno.sep.BaseZhou.BaseActivity
import com.zenbeno.sep.Bean.DataBean.RESGetScoreDataBean
import com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant

class TiKuLianXiActivity : BaseActivity(), IMyTiKuCeYanFragmentView, OnRefreshLoadMoreListener {
    /**
     * Starts with an empty list; getDataList replaces or extends its data, and item clicks read
     * records back from it by position.
     */
    var mAdapter: MyTestPage2ListAdapter? = null
    /**
     * Set in getLayoutId; because it is lateinit, reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: TiKuLianXiPresenter
    /**
     * One-based page sent to the presenter: onRefresh resets it to 1 and each onLoadMore adds 1,
     * so a refresh followed by two load-mores asks for page 3.
     */
    private var page=1
    override fun getLayoutId(): Int {
        // The presenter gets this activity both as its constructor argument and as its attached
        // view.
        presenter= TiKuLianXiPresenter( this)
        presenter.attachView(this)
        return R.layout.activity_ti_ku_lian_xi
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_center_tv).text="题库练习"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.toolbar_right_img).visibility = View.GONE
        // This activity handles both the refresh and the load-more gesture of the layout.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(this)
        initRecycle()
    }

    private fun initRecycle() {
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        mAdapter = MyTestPage2ListAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        // Clicks only act while the network is connected; otherwise a toast is shown and nothing
        // opens. Any exception from the cast or the getters is caught and the click is dropped.
        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            try {
                if (NetworkUtils.isConnected()) {
                    val records: RESMyTiKuCeYanFragmentBean.Records = adapter.getItem(i) as RESMyTiKuCeYanFragmentBean.Records
                    val completed = records.getCompleted()
                    // 0: not finished yet, continue answering; 1: finished, show the result
                    when (completed) {
                        // Opens the exam screen with the paper type, paper name, paper id, record
                        // id and duration as extras, plus the fixed tag value, so answering can
                        // continue on that record.
                        0 -> {
                            val intent = Intent(this, ExamQuestionPageActivity::class.java)
                            intent.putExtra("tag", "updata")
                            intent.putExtra("type", records.getPaperType())
                            intent.putExtra("paperName", records.getPaperName().toString() + "")
                            intent.putExtra("id", records.getPaperId())
                            intent.putExtra("eid", records.getId())
                            intent.putExtra("time", records.getDuration())
                            startActivity(intent)
                        }
                        1 -> {
                            // Opens the results screen with the record id and paper id; a
                            // completed value other than 0 or 1 matches no branch and opens
                            // nothing.
                            val intent = Intent(this, ExaminationResultsPageActivity::class.java)
                            intent.putExtra("eid", records.getId())
                            intent.putExtra("id", records.getPaperId())
                            intent.putExtra("title", "考试结果")
                            startActivity(intent)
                        }
                    }
                } else {
                    ToastUtils.show("暂无网络，请检查网络连接后再尝试提交")
                }
            } catch (e: Exception) {

            }
        }
    }

    override fun initData() {
        // Goes through onRefresh, so page is reset to 1 before the first request.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.toolbar_left_img).setOnClickListener {
            finish()
        }
    }

    /**
     * Skips the call when the presenter reports no attached view; otherwise it sends the current
     * page with a fixed 0 and an empty string.
     */
    fun request(){
        if (presenter.isViewAttached()) {
            presenter.getDataList(page, 0, "")
        }
    }
    /**
     * Both finish calls run because one callback serves both gestures, so whichever spinner is
     * running is stopped. On a refresh, an empty list shows the no-data view and a non-empty list
     * replaces the adapter data; on a load-more the list is appended as it is.
     */
    override fun getDataList(loadMore: Boolean, list: MutableList<RESMyTiKuCeYanFragmentBean.Records>) {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        if (!loadMore) {
            if (list.size <= 0) {
                val view = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
                mAdapter!!.setEmptyView(view)
                val tv_nodata_title1 = view.findViewById<TextView>(R.id.tv_nodata_title1)
                val tv_nodata_title2 = view.findViewById<TextView>(R.id.tv_nodata_title2)
                tv_nodata_title1.text = Constant.NO_DATA_HINT
                tv_nodata_title2.text = "请刷新数据，查看网络是否正常！"
            } else {
                mAdapter!!.setNewData(list)
            }
        } else {
            mAdapter!!.addData(list)
        }
    }

    /**
     * Score data is not used by this screen.
     */
    override fun getScoreData(data: RESGetScoreDataBean) {

    }


    /**
     * Stops the load-more spinner and puts the footer into its no-more-data state.
     */
    override fun noMore() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMoreWithNoMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        request()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request, so the presenter receives the next page number.
        page++
        request()
    }
}
