/*
 * Shows a paged list of live records that are loaded through a view model shared with the host
 * activity, with pull-to-refresh and load-more. A refresh resets the page to 1, and load-more
 * moves the page up until it reaches the page count the view model publishes. Each result arrives
 * through a LiveData observer: page 1 replaces the list, later pages are appended, and then the
 * adapter redraws. Tapping an item's button calls one of two view-model methods, chosen by the
 * item's isApply flag, and other observers react to the ids the view model then emits.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter.LiveList3FragmentAdapter
import com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel.LiveBroadcastViewModel
import com.zenbeno.sep.Bean.DataBean.LiveDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant

/**
 * Bundle keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "id"
private const val ARG_PARAM2 = "name"

class LvieList3Fragment : Fragment() {
    private var id_2: String? = null
    private var name: String? = null
    /**
     * Scoped to the activity, so this fragment shares one view model instance with the activity
     * and its other fragments.
     */
    private val model: LiveBroadcastViewModel by activityViewModels()
    /**
     * The adapter is given this same list object, and the observer changes it in place, so
     * reassigning it would leave the adapter showing a stale list.
     */
    var readlyDataBean: MutableList<LiveDataBean.DataData.RecordsData> = ArrayList()
    var liveList3FragmentAdapter: LiveList3FragmentAdapter? = null
    /**
     * Total page count as a string, updated by the pageLiveReadly observer. It starts at "1", so
     * load-more ends at once until a count arrives.
     */
    private var pageCount = "1"
    private var page = 1
    /**
     * Time of the last accepted refresh; getRefresh ignores refreshes that come within 1000 ms of
     * it.
     */
    private var lastClick: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            id_2 = it.getString(ARG_PARAM1)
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

    fun initview(){
        requireView().findViewById<RecyclerView>(R.id.recycler_live).layoutManager =
            LinearLayoutManager(context)
        liveList3FragmentAdapter = LiveList3FragmentAdapter(R.layout.item_live_list3_layout, readlyDataBean)
        requireView().findViewById<RecyclerView>(R.id.recycler_live).adapter = liveList3FragmentAdapter
        //预约退预约点击事件
        liveList3FragmentAdapter!!.addChildClickViewIds(R.id.btn_yuyue)
        // The adapter shows this view whenever its list is empty, such as before the first result
        // arrives.
        val nodata = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
        liveList3FragmentAdapter!!.setEmptyView(nodata)
        val tv_nodata_title1 = nodata.findViewById<TextView>(R.id.tv_nodata_title1)
        val tv_nodata_title2 = nodata.findViewById<TextView>(R.id.tv_nodata_title2)
        tv_nodata_title1.text = Constant.NO_DATA_HINT
        tv_nodata_title2.text = "请刷新数据，查看网络是否正常！"
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshLayout ->
            getRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener{
            getMore()
        }
        // While loading or refreshing, the content is disabled so taps cannot reach rows that are
        // about to change.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenLoading(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenRefresh(true)
        // The observer is bound to the view's lifecycle, so it is removed when this fragment's
        // view is destroyed.
        model.readlyListDataBean!!.observe(viewLifecycleOwner){
            // A null or empty result only stops the refresh and load-more animations, and the list
            // keeps its current rows.
            if (it != null && it.size!= 0){
                // Page 1 means a refresh, so the rows are replaced. After a load-more the page is
                // 2 or more, so the rows are appended.
                if (page == 1){
                    readlyDataBean.clear()
                    readlyDataBean.addAll(it)
                }else{
                    readlyDataBean.addAll(it)
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                liveList3FragmentAdapter!!.notifyDataSetChanged()
            }else{
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        // When the view model emits a non-empty id here, that id is passed straight to
        // model.record.
        model.liveIds!!.observe(viewLifecycleOwner){
            if (it != null && it.length!= 0) {
                model.record(it)
            }
        }
        // A non-empty id here makes the view model show its dialog.
        model.qxliveIds!!.observe(viewLifecycleOwner){
            if (it != null && it.length!= 0) {
                //退预约
                model.showinQuxiaodialog()
            }
        }
        // A value whose string form is "1" triggers a refresh, which is still subject to the
        // 1-second throttle in getRefresh.
        model.isrefersh!!.observe(viewLifecycleOwner){
            if (it !=null && "1" == it.toString()){
                getRefresh()
            }
        }
        model.pageLiveReadly.observe(viewLifecycleOwner){
            if (it != null && it.length != 0){
                pageCount = it.toString()
            }
        }
    }

    fun initClick(){
        //预约与退预约
        liveList3FragmentAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // The position indexes readlyDataBean directly, which works because it is the same
                // list the adapter displays.
                R.id.btn_yuyue-> {
                    val readly_bean = readlyDataBean[position]
                    // Only "0" takes the first branch. Any other value, including null, calls
                    // _qxliveIds1.
                    if ("0" == readly_bean.isApply) {
                        //预约
                        model._liveIds1(readly_bean.id)
                    } else {
                        //退预约
                        model._qxliveIds1(readly_bean.id)
                    }
                }
            }
        }
    }

    /**
     * 加载更多
     */
    private fun getMore() {
        // With pageCount "3": at page 3, load-more stops and shows a toast; at page 2, page
        // becomes 3 and page 3 is requested.
        if (page >= pageCount.toInt()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            ToastUtils.show("没有更多数据了")
        } else {
            page++
            model.getLiveReadlyPageList(page)
        }
    }

    private fun getRefresh() {
        val currentTimeMillis = System.currentTimeMillis()
        // A second refresh within 1000 ms only stops the spinner, leaving the page and the list
        // unchanged.
        if (currentTimeMillis - lastClick <= 1000) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            return
        }
        page = 1
        model.getLiveReadlyPageList(page)
        // The timestamp is recorded only for accepted refreshes, so ignored refreshes do not
        // extend the window.
        lastClick = System.currentTimeMillis()

    }
    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment LvieList3Fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String):LvieList3Fragment {
            // param1 is stored under "id" and param2 under "name". Putting them in arguments lets
            // onCreate read them again after the fragment is recreated.
            val fragment = LvieList3Fragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
