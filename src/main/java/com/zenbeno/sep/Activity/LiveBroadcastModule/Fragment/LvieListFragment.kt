/*
 * Shows a paged list of live broadcasts taken from the host activity's shared view model, and
 * opens a player screen when an item's live button is tapped. Pull-to-refresh and load-more call
 * getRefresh and getMore, which ask the model for a page. The model's ingListDataBean observer
 * then merges the result into liveDataBean, and the adapter redraws. The page and pageCount fields
 * are shared between these steps: pageCount comes from the model's pageLiveHave and caps how far
 * load-more can go.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter.LiveListFragmentAdapter
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveHorizontalScreenPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel.LiveBroadcastViewModel
import com.zenbeno.sep.Bean.DataBean.LiveDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import java.util.UUID

/**
 * Bundle keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "id"
private const val ARG_PARAM2 = "name"

/**
 * A simple [Fragment] subclass.
 * Use the [LvieListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LvieListFragment : Fragment() {
    /**
     * Filled from arguments in onCreate; they stay null when the fragment was built without
     * arguments.
     */
    private var id: String? = null
    private var name: String? = null
    /**
     * Scoped to the host activity, so this fragment sees the same model instance as the activity
     * and its other fragments.
     */
    private val model: LiveBroadcastViewModel by activityViewModels()

    var liveListFragmentAdapter: LiveListFragmentAdapter? = null

    /**
     * The adapter is given this same list instance, so the observer changes it in place and then
     * calls notifyDataSetChanged; assigning a new list here would leave the adapter holding the
     * old one.
     */
    var liveDataBean: MutableList<LiveDataBean.DataData.RecordsData> = mutableListOf()
    //点击间隔
    private var lastClick: Long = 0
    /**
     * The last page requested; it is reset to 1 on refresh and raised by one on each load-more.
     */
    private var page = 1
    /**
     * The total page count as a string from the model; it starts at "1", so load-more makes no
     * request until the model reports a larger count.
     */
    private var pageCount = "1"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            id = it.getString(ARG_PARAM1)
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

        // initview has to run first, because initClick dereferences the adapter that initview
        // creates.
        initview()
        initClick()


    }


    fun initview(){
        requireView().findViewById<RecyclerView>(R.id.recycler_live).layoutManager = LinearLayoutManager(context)
      liveListFragmentAdapter = LiveListFragmentAdapter(R.layout.item_live_list_layout,liveDataBean)
        requireView().findViewById<RecyclerView>(R.id.recycler_live).adapter = liveListFragmentAdapter
        // Registers btn_live so that taps on it reach the child-click listener set in initClick.
        liveListFragmentAdapter!!.addChildClickViewIds(R.id.btn_live)
        var nodata = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
        // The adapter shows this layout in place of rows while liveDataBean is empty.
        liveListFragmentAdapter!!.setEmptyView(nodata)
        var tv_nodata_title1 = nodata.findViewById<TextView>(R.id.tv_nodata_title1)
        var tv_nodata_title2 = nodata.findViewById<TextView>(R.id.tv_nodata_title2)
        tv_nodata_title1.setText(Constant.NO_DATA_HINT)
        tv_nodata_title2.setText("请刷新数据，查看网络是否正常！")


        //刷新监听
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getRefresh()
        }
        //加载更多监听
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            getMore()
        }

        //禁止刷新相关的操作
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenLoading(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenRefresh(true)





        // Observed with the view's lifecycle as owner, so the observer is removed when this
        // fragment's view is destroyed. page
        // decides the merge: 1 replaces the list, any higher page appends.
        model.ingListDataBean!!.observe(viewLifecycleOwner){it1 ->
            if (it1 != null && it1.isNotEmpty()){
                //这里做列表刷新
           if (page == 1){
               // Page 1 means a refresh, so the old rows are dropped before the new ones are
               // added.
               liveDataBean.clear()
               liveDataBean.addAll(it1 as MutableList<LiveDataBean.DataData.RecordsData>)
           }else{
               liveDataBean.addAll(it1 as MutableList<LiveDataBean.DataData.RecordsData>)
           }
                // Both are finished because either gesture may have started the request.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()


                liveListFragmentAdapter!!.notifyDataSetChanged()
            }else{
                // A null or empty result only stops the spinners, so the rows already shown stay
                // in place.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }

        // Uses the activity as owner. Null or empty values are ignored, so the last known count is
        // kept.
        model.pageLiveHave.observe(requireActivity()){it2 ->
            if (it2 != null && it2.isNotEmpty()){
                pageCount = it2
            }
        }




    }
 fun initClick(){
     liveListFragmentAdapter!!.setOnItemChildClickListener(object :
         OnItemChildClickListener {
         override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View,
                                       position: Int) {

             when (view.id) {
                 R.id.btn_live -> {
                     // Any exception while building the intent or starting the screen, for example
                     // an index out of range, ends up in the toast below.
                     try {

                     val intent = Intent(context, LiveHorizontalScreenPageActivity::class.java)
                         // Each link gets its own newly generated UUID as an aliyun_uuid
                         // parameter, so every launch sends a different value.
                         intent.putExtra("source1", liveDataBean[position]!!.playLink + "&aliyun_uuid=" + UUID.randomUUID())
                         intent.putExtra("source2", liveDataBean[position]!!.pushLink + "&aliyun_uuid=" + UUID.randomUUID())
                     intent.putExtra("title", liveDataBean[position]!!.name + "")
                         intent.putExtra("urliamgg",liveDataBean[position]!!.imgUrl + "")

                     startActivity(intent)
                         // The view record is sent only after startActivity returns without
                         // throwing.
                         model.liveaddRecord(liveDataBean[position]!!.id)
                     }catch (e: Exception){
                         ToastUtils.show("直播链接异常，请联系客服人员反馈")
                     }
                 }
                 else -> {}
             }
         }
     })
 }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment LvieListFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            LvieListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    private fun getMore() {

        // Example: with pageCount "3" and page 3, no request is made and the toast is shown; with
        // page 2, page 3 is requested.
        if (page >= pageCount.toInt()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            ToastUtils.show("没有更多数据了！")
        } else {
            // Since page is now above 1, the observer appends the result instead of replacing the
            // list.
            page += 1
            model.getLiveHaveStarPageList(this.page)
        }
    }

    private fun getRefresh() {

        // A refresh that comes within 1000 ms of the last accepted one is dropped. lastClick
        // starts at 0, so the first refresh always goes through.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        } else {

            // Resetting to 1 makes the observer replace the list rather than add to it.
            page = 1

            model.getLiveHaveStarPageList(this.page)

            lastClick = System.currentTimeMillis()
        }
    }

}
