/*
 * Shows paged course search results in a pull-to-refresh list, driven by a SearchViewModel shared
 * with the host activity. The view model supplies the keyword, the total page count and each
 * loaded page, while this fragment tracks the current page and asks for pages on refresh or
 * load-more. Each page replaces or extends couresSearchBeans, the same list the adapter shows,
 * followed by notifyDataSetChanged. Tapping a row opens LiveVideoActivity for that course.
 */
package com.zenbeno.sep.Activity.SearchMode.Fragment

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
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.SearchMode.ViewModel.SearchViewModel
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean
import com.zenbeno.sep.Fragment.Adapter.HomePageListAdapter
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import kotlinx.android.synthetic.main.search_my_coures_page.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [SearchMyCouresPageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SearchMyCouresPageFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Nullable only until initView creates it; the later !! calls depend on initView having run
     * first.
     */
    var searchMyCoursePageListAdapter: HomePageListAdapter? = null
    private val model by activityViewModels<SearchViewModel>()
    /**
     * 1-based number of the last page requested; while it is 1, the next result replaces the list
     * rather than extending it.
     */
    private var page = 1
    /**
     * Total page count as received from the view model, kept as text and parsed only when
     * load-more runs.
     */
    private var pageCount = "1"
    private var lastClick: Long = 0
    private var contents:String=""
    var couresSearchBeans: MutableList<CourseListDataBean.DataData.RecordsData> = ArrayList()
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

        return inflater.inflate(R.layout.search_my_coures_page, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * Must run after the view is inflated, since recycler_xk and refreshLayout are looked up
     * through the synthetic view bindings.
     */
    fun initView(){
        recycler_xk.layoutManager = LinearLayoutManager(context)
        searchMyCoursePageListAdapter = HomePageListAdapter(R.layout.item_home_kc_layout, couresSearchBeans)
        recycler_xk.adapter = searchMyCoursePageListAdapter
        val view3 = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
        searchMyCoursePageListAdapter!!.setEmptyView(view3)
        val tv_nodata_title1 = view3.findViewById<TextView>(R.id.tv_nodata_title1)
        val tv_nodata_title2 = view3.findViewById<TextView>(R.id.tv_nodata_title2)
        tv_nodata_title1.setText(Constant.NO_DATA_HINT)
        tv_nodata_title2.setText("请刷新数据，查看网络是否正常！")
       // A new non-empty keyword is kept for later page requests, starts again from page 1 and
       // clears the shown list at once, so old results never mix with the new search.
       model.content.observe(requireActivity(),  Observer { t ->
           if(t.toString().length!=0) {
               contents= t.toString()
               page = 1
               couresSearchBeans.clear()
               searchMyCoursePageListAdapter!!.notifyDataSetChanged()
           }
        })
        model.pagesizeCourseSearch.observe(requireActivity(),  Observer { t ->
            if(t!=null&&t.length!=0) {
                pageCount = t.toString()
            }
        })
        // A null or empty page only stops the refresh and load-more animations; the shown list is
        // left unchanged.
        model.couresSearchBeans!!.observe(viewLifecycleOwner) { couresListDataBeans ->
            if(couresListDataBeans!=null&&couresListDataBeans.size!=0){
                // page 1 replaces the list, later pages are appended
                if (page==1){
                    couresSearchBeans.clear()
                    couresSearchBeans.addAll(couresListDataBeans as MutableList<CourseListDataBean.DataData.RecordsData>)
                }else{
                    couresSearchBeans.addAll(couresListDataBeans as MutableList<CourseListDataBean.DataData.RecordsData>)
                }
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                searchMyCoursePageListAdapter!!.notifyDataSetChanged()
            }else{
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        }
        refreshLayout.setOnRefreshListener { getRefresh() }
        refreshLayout.setOnLoadMoreListener { getMore() }
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        // position indexes couresSearchBeans directly, which lines up because that list was handed
        // to the adapter; any exception, such as a stale position, is swallowed and nothing opens.
        searchMyCoursePageListAdapter!!.setOnItemClickListener { adapter, view, position ->
           try{
               val intent = Intent(context, LiveVideoActivity::class.java)
               val o = couresSearchBeans.get(position)
               intent.putExtra("courseId", o.courseId)

               startActivity(intent)
           }catch (e:Exception){

           }

        }

    }



    /**
     * Requests the next page unless the last one is already reached. Example: with page 2 and
     * pageCount "3", page becomes 3 and is requested; the next load-more finds 3 >= 3 and only
     * shows the no-more-data toast.
     */
    private fun getMore() {
        if (page>= pageCount.toInt()) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            ToastUtils.show("没有更多数据了！")

        } else {
            page++
            model.getCourseSearch(page,requireContext(),contents)
        }
    }
    /**
     * Restarts at page 1 with the stored keyword only if more than 1000 ms passed since the last
     * accepted refresh: refreshes at 5000 ms and 5600 ms differ by 600, so the second just stops
     * the animations. A skipped refresh does not move lastClick.
     */
    private fun getRefresh() {
        if (System.currentTimeMillis() - lastClick > 1000) {
            page = 1
            model.getCourseSearch(page,requireContext(),contents)
            lastClick = System.currentTimeMillis()
        }else{
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()

        }
    }
    /**
     * newInstance stores the two strings in the arguments bundle, and onCreate reads them back
     * into param1 and param2; neither is used elsewhere in this class.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SearchMyCouresPageFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SearchMyCouresPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
