/*
 * Shows question-bank search results in a pull-to-refresh, load-more list, driven by a
 * SearchViewModel it shares with its host activity. Observers on the model's search text, page
 * count and result list update this fragment's page, text and item list. New text resets paging
 * and clears the list; results replace the list on page 1 and are appended otherwise. Refresh and
 * load-more gestures ask the model for page 1 or the next page using the stored text. initView
 * must run only once the view exists, because every lookup goes through requireView.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.zenbeno.sep.Activity.QuestionBankModule.AQuestionPageActivity
import com.zenbeno.sep.Activity.SearchMode.Adapter.SearchQuestionBankListAdapter
import com.zenbeno.sep.Activity.SearchMode.ViewModel.SearchViewModel
import com.zenbeno.sep.Bean.DataBean.QuestionSearchDataBeam
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [SearchMyQusetionBankPageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SearchMyQusetionBankPageFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Created in initView; the non-null assertions on it hold only after initView has run.
     */
    var searchQuestionBankListAdapter: SearchQuestionBankListAdapter? = null
    /**
     * Passed to the adapter at creation; the observers change this list and then call
     * notifyDataSetChanged so the rows follow it.
     */
    var questionSearchBeans: MutableList<QuestionSearchDataBeam.DataData.RecordsData> = ArrayList()
    /**
     * Scoped to the activity, so search text and results posted there reach this fragment.
     */
    private val model: SearchViewModel by activityViewModels()


    /**
     * Current page, 1-based; while it is 1, incoming results replace the list instead of being
     * appended.
     */
    private var page: Int = 1
    /**
     * Total pages as a string from the model, parsed in getMore; the default "1" blocks load-more
     * until the model reports a larger count.
     */
    private var pageCount: String = "1"
    /**
     * Last non-blank search text, sent with every refresh and load-more request.
     */
    private var contents: String = ""

    /**
     * Starts at 0, so the first refresh always passes the one-second check.
     */
    private var lastClick: Long = 0L //上次点击的时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.search_my_coures_page, container, false)
    }

    /**
     * The view exists by now, so initView can look up its children.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }


    fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_xk)
            .setLayoutManager(LinearLayoutManager(context))
        searchQuestionBankListAdapter = SearchQuestionBankListAdapter(
            R.layout.item_questionbank_search_list,
            questionSearchBeans
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_xk)
            .setAdapter(searchQuestionBankListAdapter)
        // Inflated without a parent and handed to the adapter, which shows it while the list has
        // no items.
        val inflate: View = getLayoutInflater().inflate(R.layout.layout_nodata_kc, null)
        searchQuestionBankListAdapter!!.setEmptyView(inflate)
        val t1: TextView = inflate.findViewById<TextView>(R.id.tv_nodata_title1)
        val t2: TextView = inflate.findViewById<TextView>(R.id.tv_nodata_title2)
        t1.text = Constant.NO_DATA_HINT
        t2.text = "请刷新数据，查看网络是否正常！"

        // These observers use the view's lifecycle owner, so they are removed when the fragment's
        // view is destroyed. A blank search text is ignored. A non-empty one stores the text,
        // starts again from page 1 and empties the list right away, before any new results arrive.
        model.content.observe(viewLifecycleOwner) { s ->
            if (s.toString().length != 0) {
                contents = s.toString()
                page = 1
                questionSearchBeans.clear()
                searchQuestionBankListAdapter!!.notifyDataSetChanged()
            }
        }
        // A null or empty count is ignored, keeping the previous value.
        model.pagesizeQuestionSearch.observe(viewLifecycleOwner) { s ->
            if (s != null && s.length != 0) {
                pageCount = s.toString()
            }
        }
        // Example: on page 2, ten existing items plus ten new ones give twenty rows. In both
        // branches the refresh and load-more indicators are stopped, so an empty result still ends
        // the spinner.
        model.questionSearchBeans.observe(viewLifecycleOwner) { list ->
            if (list != null && list.size != 0) {
                if (page == 1) {
                    questionSearchBeans.clear()
                    questionSearchBeans.addAll(list)
                } else {
                    questionSearchBeans.addAll(list)
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                searchQuestionBankListAdapter!!.notifyDataSetChanged()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener({ refreshLayout: RefreshLayout ->
                getRefresh()
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener({ refreshLayout: RefreshLayout ->
                getMore()
            })
        // Blocks touches on the list while a refresh or load-more runs.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setDisableContentWhenLoading(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setDisableContentWhenRefresh(true)
        // The tapped position indexes questionSearchBeans directly; each extra is built by string
        // concatenation, so a null field arrives as the text "null". Any exception while building
        // or starting the intent is swallowed.
        searchQuestionBankListAdapter!!.setOnItemClickListener(OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            try {
                val intent = Intent(
                    context,
                    AQuestionPageActivity::class.java
                )
                intent.putExtra(
                    "id",
                    "" + questionSearchBeans[i].id
                )
                intent.putExtra(
                    "courseIdName",
                    "" + questionSearchBeans[i].courseName
                )
                intent.putExtra(
                    "type",
                    "" + questionSearchBeans[i].type
                )
                startActivity(intent)
            } catch (e: Exception) {
            }
        })
    }


    private fun getMore() {
        // Example: with pageCount "3" and page 3 the user only sees the toast; with page 2 the
        // page becomes 3 and that page is requested.
        if (page >= pageCount.toInt()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            ToastUtils.show("没有更多数据了！")
        } else {
            // The next page's items come in through the questionSearchBeans observer, which
            // appends them because page is no longer 1.
            page++
            model.getQuestionSearch(page, contents)
        }
    }

    /**
     * Results for page 1 arrive through the questionSearchBeans observer, which replaces the list.
     */
    private fun getRefresh() {
        // Ignore refreshes triggered within one second of the previous one
        if (System.currentTimeMillis() - lastClick <= 1000) {
            // Example: a refresh 800 ms after the last accepted one only stops the indicators and
            // sends no request.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            return
        }
        page = 1
        model.getQuestionSearch(page, contents)
        // Updated only when a request is actually made, so rejected refreshes do not extend the
        // one-second window.
        lastClick = System.currentTimeMillis()
    }


    /**
     * newInstance stores both strings in the argument bundle, and onCreate reads them into param1
     * and param2.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SearchMyQusetionBankPageFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SearchMyQusetionBankPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
