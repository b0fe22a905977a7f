/*
 * Shows the public-course list in a two-column grid with pull-to-refresh and load-more paging. The
 * ViewModel's course LiveData drives the list: page 1 replaces the backing list, later pages
 * append, and a second LiveData supplies the total page count that stops load-more. Tapping a
 * course opens LiveVideoActivity and remembers the tapped position, and a later
 * OpenClassRefreshEvent bumps that course's count. EventBus registration happens in initView and
 * is undone in onDestroy.
 */
package com.zenbeno.sep.Activity.OpenClassModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.OpenClassModule.Adapter.OpenClassPageListAdapter
import com.zenbeno.sep.Activity.ViewModel.MainPageViewModl
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean.DataData.RecordsData
import com.zenbeno.sep.R
import com.zenbeno.sep.Views.MarginDecoration
import com.zenbeno.sep.event.OpenClassRefreshEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OpenClassPageActivity : BaseActivity() {
    /**
     * Time of the last refresh that sent a request; getRefresh drops refreshes arriving within one
     * second of it.
     */
    private var lastClick: Long = 0
    lateinit var mainpageviewmode: MainPageViewModl
    /**
     * Set when a course is tapped and read by onGetMessage to pick the course whose count is
     * bumped.
     */
    private var mPosition: Int = -1

    //分页
    private var page: Int = 1

    /**
     * Total page count kept as text and parsed with toInt in getMore; it starts at "1", so
     * load-more stops after the first page until a count arrives.
     */
    private var pageCount:String="1"

    //   课程列表适配器
    lateinit var openClassPageListAdapter: OpenClassPageListAdapter

    //列表公共课数据
    var courseopenListDataBeans: MutableList<RecordsData> = java.util.ArrayList()


    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text = "公共课"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_class_page)
    }
    override fun initView() {
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //viewmodel初始化
        mainpageviewmode = ViewModelProvider(this).get(MainPageViewModl::class.java)
        //获取公共课课程列表
        mainpageviewmode.MainPageViewModl_open(this, this)
        //recyclerview进行初始化
        findViewById<RecyclerView>(R.id.recycler_ggk).layoutManager=GridLayoutManager(this, 2)

        findViewById<RecyclerView>(R.id.recycler_ggk).addItemDecoration(MarginDecoration(this))
        // The adapter is built on this activity's list, so the observer below mutates
        // courseopenListDataBeans in place and then calls notifyDataSetChanged.
        openClassPageListAdapter = OpenClassPageListAdapter(
            R.layout.item_open_class_layout,
            courseopenListDataBeans
        )
        //绑定adapter
        findViewById<RecyclerView>(R.id.recycler_ggk).adapter = openClassPageListAdapter

        //没有数据时处理（数据空布局设置）
        val view: View = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
        // The adapter shows this layout while the list has no items; its two texts are filled in
        // below.
        openClassPageListAdapter.setEmptyView(view)
        val tv1: TextView = view.findViewById(R.id.tv_nodata_title1)
        val tv2: TextView = view.findViewById(R.id.tv_nodata_title2)
        tv1.text = "数据丢失！"
        tv2.text = "网络请求异常"
        tv2.setVisibility(View.VISIBLE)


        //刷新列表数据
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { getRefresh() }
        //上拉加载数据
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { getMore() }
        //获取公共课课程列表
        mainpageviewmode.courseOpenListDataBean!!.observe(this, Observer { list: List<RecordsData>? ->
            if (list != null) {
                // page holds the page last requested, so page 1 (the first load or a refresh)
                // replaces the list and any higher page appends; after getMore moves page to 3,
                // that page's items join the end.
                if (page == 1) {
                    courseopenListDataBeans.clear()
                    courseopenListDataBeans.addAll(list)
                } else courseopenListDataBeans.addAll(list)
                // Both finish calls run whichever gesture started the request, so one observer
                // stops either spinner.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                openClassPageListAdapter.notifyDataSetChanged()
            } else {
                // A null list still stops both spinners, so the layout does not stay in its
                // loading state.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

            }
        })
        //获取课程页数
        mainpageviewmode.pageallsizeopencourese.observe(this, Observer {
            if (it != null) {
                // An empty count is ignored, and pageCount keeps its earlier value.
                if(it.length==0) return@Observer
                pageCount = it.toString()

            }
        })
    }

    override fun initClick() {
        //点击列表对应课程
        openClassPageListAdapter.setOnItemClickListener { adapter, view, position ->

            mPosition = position

            // LiveVideoActivity gets the tapped course's courseId as the "courseId" extra.
            val intent = Intent(this, LiveVideoActivity::class.java)
            intent.putExtra("courseId", courseopenListDataBeans[position].courseId)

            startActivity(intent)

        }
    }

    //上拉加载数据
    private fun getMore() {
        // With pageCount "3", load-more runs from pages 1 and 2; once page reaches 3, the layout
        // is marked as having no more data and a toast is shown.
        if (page >= pageCount.toInt()) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            Toast.makeText(this, "没有更多数据了！", Toast.LENGTH_SHORT).show()
            return
        }
        // page is advanced before the request, so the observer sees a page above 1 and appends.
        page++
        mainpageviewmode.getCourseOpenList(page)
    }

    //刷新列表数据
    private fun getRefresh() {
        // A refresh within 1000 ms of the last accepted one only closes the spinners; lastClick
        // changes only when a request is sent.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            return
        }
        // Resetting page to 1 makes the observer replace the list rather than append to it.
        page = 1
        mainpageviewmode.getCourseOpenList(page)
        lastClick = System.currentTimeMillis()
    }
    /**
     * Delivered on the main thread because it changes adapter data; it increments count on the
     * course at mPosition, the one tapped last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: OpenClassRefreshEvent) {
        courseopenListDataBeans[mPosition].count++
         //   更新列表
        openClassPageListAdapter.notifyDataSetChanged()
    }
    /**
     * Unregisters to match the registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }
}
