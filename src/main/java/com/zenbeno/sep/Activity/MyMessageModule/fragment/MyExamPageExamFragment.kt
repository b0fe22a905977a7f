/*
 * Shows a paged list of exam records in a pull-to-refresh list and reloads the first page every
 * time the fragment resumes. A refresh sets page to 1 and a load-more raises it by one. Both go
 * through request, which passes the page and the fixed model value to the presenter. Its answers
 * arrive through getDataList and noMore. Tapping a record opens ExaminationResultsPageActivity for
 * it.
 */
package com.zenbeno.sep.Activity.MyMessageModule.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.sep.Activity.MyMessageModule.adapter.MyExamPageAdapter
import com.zenbeno.sep.Activity.MyMessageModule.presenter.MyExamPagePresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyExamPageView
import com.zenbeno.sep.Activity.QuestionBankModule.ExaminationResultsPageActivity
import com.zenbeno.sep.BaseZhou.BaseFragment
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant

class MyExamPageExamFragment : BaseFragment(), IMyExamPageView,
    OnRefreshLoadMoreListener {

    private lateinit var mAdapter: MyExamPageAdapter
    /**
     * request dereferences this with !!, so it must be created before any refresh; it is created
     * when the layout id is requested.
     */
    private var presenter: MyExamPagePresenter? = null
    private var page = 1
    /**
     * Never changed here: the same "1" is given to the adapter and to every presenter request.
     */
    private var model = "1"
    override fun initArgs(args: Bundle?) {}
    override fun getContentLayoutId(): Int {
        presenter = MyExamPagePresenter(requireContext())
        presenter!!.attachView(this)
        return R.layout.fragment_common_smart_layout
    }

    override fun initWidget(root: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshLoadMoreListener(this)
        initRecycle()
    }

    /**
     * Left empty because the initial load comes from onResume.
     */
    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including a return from the results screen, triggers onRefresh and reloads
        // from page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
    }

    private fun initRecycle() {
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(getContext())
        mAdapter = MyExamPageAdapter(ArrayList(), model)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as RESMyExamPageBean.Records
            val intent = Intent(requireContext(), ExaminationResultsPageActivity::class.java)
            // The record's recordId is sent under the key "eid" and its paperId under "id".
            intent.putExtra("eid", item.recordId)
            intent.putExtra("id", item.paperId)
            intent.putExtra("title", "考试结果")
            startActivity(intent)
        }
    }

    fun request() {
        if (presenter!!.isViewAttached) {
            presenter!!.getDataList(page, model)
        }
    }

    override fun getDataList(loadMore: Boolean, list: MutableList<RESMyExamPageBean.Records>) {

        // Both loading states are closed whichever kind of load just finished.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        if (!loadMore) {
            if (list.size > 0) {
                mAdapter.setNewData(list)
            } else {
                val noNetView = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
                mAdapter.setEmptyView(noNetView)
                val textView1 =
                    noNetView.findViewById<TextView>(R.id.tv_nodata_title1)
                val textView2 =
                    noNetView.findViewById<TextView>(R.id.tv_nodata_title2)
                textView1.text = Constant.NO_DATA_HINT
                textView2.text = "请刷新数据，查看网络是否正常！"
                // Replaces any rows from an earlier load with the empty list, so the empty view
                // just set is what shows.
                mAdapter.setNewData(list)
            }
        } else {
            // A load-more result is appended after the rows already shown.
            mAdapter.addData(list)
        }
    }

    override fun noMore() {
        // Stops further load-more requests until the next refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMoreWithNoMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        request()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is incremented before the request, so the presenter receives the next page
        // number.
        page++
        request()
    }
}
