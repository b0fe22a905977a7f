/*
 * Shows the user's exam records as a paged list with pull-to-refresh and load-more, fed by the
 * activity-scoped MainPageViewModl. Refresh sets page back to 1 and load-more raises it, and each
 * one calls UserRecordQueryExam. The datatest observer then replaces or extends the list that the
 * adapter shares. Tapping a record opens the results screen if it is finished, or the question
 * screen to go on with it. initView must run before initClick, because initClick dereferences the
 * adapter that initView creates.
 */
package com.zenbeno.sep.Activity.XuexiModule.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExaminationResultsPageActivity
import com.zenbeno.sep.Activity.ViewModel.MainPageViewModl
import com.zenbeno.sep.Activity.XuexiModule.Adapter.MyTestPageListAdapter
import com.zenbeno.sep.Bean.DataBean.UserRecordExamDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 我的模拟考试
 */
class MyTestPageFragment : Fragment() {
    /**
     * Filled from the arguments bundle that newInstance writes and onCreate reads.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Built over the same datatest list object, so changing datatest and then calling
     * notifyDataSetChanged updates the rows.
     */
    var myTestPageListAdapter:MyTestPageListAdapter ?= null
    /**
     * Page number of the last request, counted from 1.
     */
    private var page  = 1
    /**
     * Kept as a string and parsed in getMore; it stays "1" until the view model reports a
     * non-empty total, so load-more stops after the first page until then.
     */
    private var pageCount ="1"
    private val model: MainPageViewModl by activityViewModels()
    var datatest : MutableList<UserRecordExamDataBean.DataData.RecordsData> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_coures_page, container, false)
    }

    /**
     * Runs after onCreateView, so requireView returns the inflated layout that initView looks up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initClick()
    }

    fun  initView(){
        requireView().findViewById<RecyclerView>(R.id.recycler_xk).layoutManager = LinearLayoutManager(context)
        myTestPageListAdapter = MyTestPageListAdapter(R.layout.item_test_xuexi_layout , datatest)
        requireView().findViewById<RecyclerView>(R.id.recycler_xk).adapter =myTestPageListAdapter
        val  view3 = layoutInflater.inflate(R.layout.layout_nodata_xx , null)
        myTestPageListAdapter!!.setEmptyView(view3)
        val tvNodataTitle1  =  view3.findViewById<TextView>(R.id.tv_nodata_title1)
        val tvNodataTitle2  =  view3.findViewById<TextView>(R.id.tv_nodata_title2)
        tvNodataTitle1.text = Constant.NO_DATA_HINT
        tvNodataTitle2.text = "请刷新数据，查看网络是否正常！"
        // Only non-empty totals are kept: a value of "5" lets load-more go on until page reaches
        // 5.
        model.pageallsizetest.observe(requireActivity()){
            if( !(it == null || it.isEmpty()) ){
                pageCount = it.toString()
            }
        }
        model.datatest.observe(viewLifecycleOwner){
            if( !(it == null || it.isEmpty()) ){
                // A response for page 1 replaces the list, and a later page is appended. For
                // example, 10 rows on page 1 plus 10 on page 2 gives 20 rows.
                if (page == 1) {
                    datatest.clear()
                    datatest.addAll(it)
                } else {
                    datatest.addAll(it)
                }
                //正常
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                myTestPageListAdapter!!.notifyDataSetChanged()
            }else{
                //异常
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                // A null or empty result still ends both spinners so the layout is not left
                // loading, and the current rows stay as they are.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                getRefresh()
            }
            setOnLoadMoreListener {
                getMore()
            }
            // Blocks touches on the list while a refresh or load-more is running.
            setDisableContentWhenLoading(true)
            setDisableContentWhenRefresh(true)
        }

    }
    fun initClick(){
        myTestPageListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                if (NetworkUtils.isConnected()) {
                    // completed is compared as a string, so a null or any value other than "1"
                    // takes the unfinished branch.
                    if ("1" == datatest[position].completed) { //已完成
                        val intent = Intent(context, ExaminationResultsPageActivity::class.java)
                        intent.putExtra("eid",datatest[position].id)
                        intent.putExtra("id",datatest[position].paperId)
                        intent.putExtra("title","考试结果")
                        startActivity(intent)
                    } else { //未完成
                        val intent = Intent(context, ExamQuestionPageActivity::class.java)
                        intent.putExtra("tag", "updata")
                        intent.putExtra("type", datatest[position].paperType)
                        intent.putExtra("paperName", datatest[position].paperName + "")
                        intent.putExtra("id", datatest[position].paperId)
                        intent.putExtra("eid", datatest[position].id)
                        intent.putExtra("time", datatest[position].duration)
                        startActivity(intent)
                    }
                } else {
                    ToastUtils.show("暂无网络，请检查网络连接后再尝试提交")
                }
            }catch (it:Exception){}
        }
    }
    /**
     * Stops once the last known page was fetched: with pageCount "3", page 3 shows the toast and
     * turns load-more off, while page 2 moves to 3 and requests it.
     */
    private fun getMore() {
        if (page >= pageCount.toInt()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            ToastUtils.show("没有更多数据了！")
            // Load-more stays off until getRefresh turns it back on.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        } else {
            page++
            model.UserRecordQueryExam(page)
        }
    }

    private var lastClick : Long = 0
    /**
     * Ignores a refresh that comes within 1000 ms of the last accepted one, such as a second pull
     * 800 ms later, and only ends the spinners.
     */
    private fun getRefresh() {
        val l: Long = System.currentTimeMillis() - lastClick
        if (l <= 1000){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            return
        }
        // Reset before the request, so the observer treats the response as a replacement and not
        // an append.
        page = 1
        model.UserRecordQueryExam(page)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        // Updated only when a refresh goes through, so ignored pulls do not extend the wait.
        lastClick = System.currentTimeMillis()
    }
    companion object {

        /**
         * Stores both strings in the arguments bundle, which the fragment framework restores when
         * the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MyTestPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
