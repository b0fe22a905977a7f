/*
 * Shows a paged, pull-to-refresh list of courses from a view model shared with the host activity,
 * and opens a live video screen with the tapped course's id. initView wires the list, its empty
 * view, two LiveData observers and the refresh and load-more listeners. Refresh sets page back to
 * 1 and requests it, while load more raises page until it reaches pageCount, which the view model
 * publishes separately. Each result arrives through the datacourse LiveData: page 1 replaces the
 * rows, later pages append. page, pageCount and the datacourse list are the state these callbacks
 * share.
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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.ViewModel.MainPageViewModl
import com.zenbeno.sep.Activity.XuexiModule.Adapter.MyCoursePageListAdapter
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant

/**
 * A simple [Fragment] subclass.
 * Use the [MyCouresPageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
class MyCouresPageFragment : Fragment() {
    /**
     * Built in initView over the datacourse list itself, so changes to that list appear after
     * notifyDataSetChanged.
     */
    var myCoursePageListAdapter:MyCoursePageListAdapter?= null

    private val model by activityViewModels<MainPageViewModl>()
    /**
     * Shared by reference with the adapter and only cleared or appended here, never reassigned, so
     * the adapter always reads the current rows.
     */
    var datacourse:MutableList<CourseListDataBean.DataData.RecordsData> = ArrayList()

    private var param1: String? = null
    private var param2: String? = null
    /**
     * One-based page last requested; refresh resets it and getMore increments it.
     */
    private var page:Int = 1
    /**
     * Total page count as text, starting at "1", so until the view model reports a count, load
     * more stops after the first page.
     */
    private var pageCount="1"
    /**
     * Time of the last accepted refresh, used to drop refreshes that come within 1000 ms of it.
     */
    private var lastClick:Long=0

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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_coures_page, container, false)
    }

    /**
     * initView calls requireView, which is available here because onCreateView has already
     * returned the layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_xk).layoutManager=LinearLayoutManager(context)
        myCoursePageListAdapter= MyCoursePageListAdapter(R.layout.item_home_kc_layout,datacourse)
        requireView().findViewById<RecyclerView>(R.id.recycler_xk).adapter=myCoursePageListAdapter
        // The adapter shows this view whenever datacourse is empty.
        val view: View = layoutInflater.inflate(R.layout.layout_nodata_xx, null)
        myCoursePageListAdapter!!.setEmptyView(view)
        val textView1: TextView = view.findViewById(R.id.tv_nodata_title1)
        val textView2: TextView = view.findViewById(R.id.tv_nodata_title2)
        textView1.setText(Constant.NO_DATA_HINT)
        textView2.setText("请刷新数据，查看网络是否正常！")

        // Observed with the view lifecycle as owner, so updates arrive only while this fragment's
        // view exists.
        model.pageallsizecourese.observe(viewLifecycleOwner, Observer {
            // A null or empty count is ignored, so the previous pageCount stays.
            if (it!=null&&it.length!=0){
                pageCount=it.toString();
            }
        })
        model.datacourse.observe(viewLifecycleOwner, Observer {
            if (it!=null&&it.size!=0){
                // Page 1 means a refresh, so old rows are replaced; otherwise rows are appended,
                // e.g. 10 shown plus 10 from page 2 gives 20.
                if (page==1){
                    datacourse.clear()
                    datacourse.addAll(it)
                }else{
                    datacourse.addAll(it)
                }

                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                myCoursePageListAdapter!!.notifyDataSetChanged()
            }else{
                // On page 1 an empty result clears the list so the empty view appears; on later
                // pages the loaded rows are kept.
                if (page==1) datacourse.clear()

                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                myCoursePageListAdapter!!.notifyDataSetChanged()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getRefresh()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getMore()
            }
        })
        // Content is blocked while loading or refreshing, so taps cannot land on rows while the
        // list is being changed.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenLoading(true);
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenRefresh(true);
        myCoursePageListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Any exception from the lookup or the launch is caught and ignored, so the tap
                // then does nothing.
                try {
                    var intent= Intent(context, LiveVideoActivity::class.java)
                    intent.putExtra("courseId",datacourse.get(position).courseId)
                    startActivity(intent)
                }catch (e:Exception){

                }
            }

        })


    }

    private fun getMore() {
        // E.g. with pageCount "3" and page 3, no request is made and load more stays off until a
        // refresh turns it back on.
        if (page>=pageCount.toInt()){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            ToastUtils.show("没有更多数据了！")
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false);
        }else{
            // page is raised before the request so the observer sees a page above 1 and appends
            // the result.
            page += 1
            model.queryCourse(page.toInt())
        }
    }


    private fun getRefresh(){
        // A refresh within 1000 ms of the last accepted one only stops the spinners and leaves
        // page unchanged.
        val dd: Long = System.currentTimeMillis() - lastClick
        if (dd <= 1000) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            return
        }
        // Reset before the query so the observer treats the result as a replacement.
        page=1
        model.queryCourse(page.toInt())
        // Turns load more back on after getMore may have turned it off on the last page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true);
        // Updated only for accepted refreshes, so the throttled ones do not extend the window.
        lastClick = System.currentTimeMillis()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MyCouresPageFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MyCouresPageFragment().apply {
                // These arguments are read back into param1 and param2 in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
