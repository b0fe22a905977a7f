/*
 * Shows a paged list of ended live broadcasts, each with a replay button. Pull-to-refresh and
 * load-more call the view model's getLiveEndPageList with the current page. The list the model
 * publishes in endListDataBean is observed here and merged into endDataBean, which the adapter
 * displays; page 1 replaces the list and later pages append to it. pageLiveEnd supplies the total
 * page count that stops further loading. initview must run before initClick, because initClick
 * dereferences the adapter with !!.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment

import android.annotation.SuppressLint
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

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter.LiveList2FragmentAdapter
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveHorizontalScreenPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel.LiveBroadcastViewModel
import com.zenbeno.sep.Bean.DataBean.LiveDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant

/**
 * Bundle keys written by newInstance and read back in onCreate; the two constants must stay
 * identical on both sides.
 */
private const val ARG_PARAM1 = "id"
private const val ARG_PARAM2 = "name"

/**
 * A simple [Fragment] subclass.
 * Use the [LvieList2Fragment.newInstance] factory method to
 * create an instance of this fragment.
 * 已结束列表
 */
class LvieList2Fragment : Fragment() {
    private var id_2: String? = null
    private var name: String? = null
    /**
     * Scoped to the host activity, so its LiveData outlives this fragment's view and can be shared
     * with other fragments of the same activity.
     */
    private val model: LiveBroadcastViewModel by activityViewModels()

    var liveList2FragmentAdapter: LiveList2FragmentAdapter? = null
    /**
     * Page most recently requested; the observer uses it to decide between replacing and
     * appending.
     */
    private var page = 1
    /**
     * Total page count kept as a string and parsed in getMore; until pageLiveEnd emits, the
     * default "1" makes load-more refuse to go past page 1.
     */
    private var pageCount = "1"
    /**
     * Passed by reference to the adapter, so it is only ever mutated in place and never
     * reassigned.
     */
    var endDataBean: MutableList<LiveDataBean.DataData.RecordsData> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            id_2= it.getString(ARG_PARAM1)
            name = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lvie_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initview()
        initClick()
    }

    /**
     * 点击事件
     */
    fun initClick() {
        liveList2FragmentAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_huifang -> {
                    try {
                        val source1: String
                        var source2 :String
                        if (endDataBean[position].replayLink.isNotEmpty()) {
                            val lives = endDataBean[position].replayLink
                            // 回放链接可能包含以逗号分隔的两个播放源
                            if (lives.contains(",")) {
                                // "a,b" gives source1 "a" and source2 "b"; any third part, as in
                                // "a,b,c", is dropped.
                                val twoLive = lives.split(",")
                                source1 = twoLive[0]
                                source2 = twoLive[1]
                            } else {
                                source1 = endDataBean[position].replayLink
                                source2 = ""
                            }
                            val playIntent = Intent(context, LiveHorizontalScreenPageActivity::class.java)
                            playIntent.putExtra("source1", source1)
                            playIntent.putExtra("source2", source2)
                            playIntent.putExtra("title", endDataBean[position].name.toString())
                            playIntent.putExtra("urliamgg", endDataBean[position].imgUrl.toString())
                            startActivity(playIntent)
                        } else {
                            ToastUtils.show("直播链接异常，请联系客服人员反馈")
                        }
                    } catch (e: Exception) {
                        // Any exception while building the intent shows the same toast as an empty
                        // link, for example an out-of-range position.
                        ToastUtils.show("直播链接异常，请联系客服人员反馈")
                    }
                }
            }
        })
    }

    fun initview(){
        //创建布局管理器
        requireView().findViewById<RecyclerView>(R.id.recycler_live).layoutManager = LinearLayoutManager(context)
        //创建指定需要的适配器,endDataBean是数据源
        liveList2FragmentAdapter = LiveList2FragmentAdapter(R.layout.item_live_list2_layout,endDataBean)
        //设置适配器
        requireView().findViewById<RecyclerView>(R.id.recycler_live).adapter = liveList2FragmentAdapter
        // The replay button must be registered here, or its clicks never reach the listener set in
        // initClick.
        liveList2FragmentAdapter!!.addChildClickViewIds(R.id.btn_huifang)
        //设置暂无数据的占位布局
        @SuppressLint("InflateParams") val nodata = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
        // The adapter shows this placeholder whenever endDataBean is empty.
        liveList2FragmentAdapter!!.setEmptyView(nodata)
        val textTitle1 = nodata.findViewById<TextView>(R.id.tv_nodata_title1)
        val textTitle2 = nodata.findViewById<TextView>(R.id.tv_nodata_title2)
        textTitle1.text = Constant.NO_DATA_HINT
        textTitle2.text = "请刷新数据，查看网络是否正常！"
        //下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getRefresh()
        }
        //上拉加载
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            getMore()
        }
        // Blocks touches on the list while a refresh or load is running, so a replay tap cannot
        // land on rows about to change.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenLoading(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenRefresh(true)
        //观察数据
        model.endListDataBean!!.observe(viewLifecycleOwner) {
            // LiveData redelivers its last value to the new observer when the view is recreated,
            // and shownEndList lives on the fragment rather than the view. Skipping that same
            // object stops a page already merged into endDataBean from being appended a second
            // time.
            if (it != null && it === shownEndList) return@observe
            // A null or empty result only stops the indicators, so items already in the list stay
            // visible even after a page-1 refresh.
            if (it == null || it.isEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }else{
                shownEndList = it
                if (page == 1) {
                    endDataBean.clear()
                    endDataBean.addAll(it)
                } else {
                    endDataBean.addAll(it)
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                liveList2FragmentAdapter!!.notifyDataSetChanged()
            }
        }
        model.pageLiveEnd.observe(viewLifecycleOwner) {
            if (it != null&&it.isNotEmpty()) {
                // Ignores null or empty values, so the previous count is kept.
                pageCount = it.toString()
            }
        }
    }

    /**
     * Time in milliseconds of the last accepted refresh, used by getRefresh to space out requests.
     */
    private var lastClick: Long = 0

    // The list last applied to endDataBean, so a recreated view does not apply it a second time.
    private var shownEndList: Any? = null

    //刷新
    private fun getRefresh() {
        // Refreshes closer than 1000 ms are dropped. For example, a refresh at 5000 ms is
        // accepted, but one at 5600 ms gives a difference of 600, so it only closes the
        // indicators.
        if (System.currentTimeMillis() - lastClick > 1000) {
            page = 1
            model.getLiveEndPageList(page)
            lastClick = System.currentTimeMillis()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    //加载
    private fun getMore() {
        // With page 3 and pageCount "3" nothing is requested. Only when page is below the count is
        // the next page fetched.
        if (page >= pageCount.toInt()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            ToastUtils.show("没有更多数据了")
        } else {
            // The page is increased before the request so that the observer appends the result
            // instead of replacing the list.
            page++
            model.getLiveEndPageList(page)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment LvieList2Fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                LvieList2Fragment().apply {
                    // Arguments are stored in the Bundle rather than in fields so that they are
                    // restored when the system recreates the fragment.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
