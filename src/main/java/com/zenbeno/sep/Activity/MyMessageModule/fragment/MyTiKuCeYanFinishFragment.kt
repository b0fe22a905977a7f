/*
 * Shows a paged, pull-to-refresh list of finished test records and, for paper type "5", a score
 * button that opens a score dialog. Refresh and load-more gestures set the shared page counter and
 * call request(), which asks the presenter for that page with type, courseId and paperType. The
 * list results come back through the view callbacks getDataList and noMore, and the score result
 * through getScoreData. EventBus events can change courseId and restart from page 1. paperType
 * must be set, from getInstance or initArgs, before initWidget runs, because it picks the button
 * label.
 */
package com.zenbeno.sep.Activity.MyMessageModule.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.NetworkUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.MyMessageModule.CourseRecordListActivity
import com.zenbeno.sep.Activity.MyMessageModule.adapter.MyTiKuJianCeFinishAdapter
import com.zenbeno.sep.Activity.MyMessageModule.event.RefreshEvent
import com.zenbeno.sep.Activity.MyMessageModule.presenter.MyTiKuCeYanFragmentPresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyTiKuCeYanFragmentView
import com.zenbeno.sep.BaseZhou.BaseFragment
import com.zenbeno.sep.Bean.DataBean.RESGetScoreDataBean
import com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.GetScoreDialog
import com.zenbeno.sep.Utils.NoDoubleClickListener

import kotlinx.android.synthetic.main.fragment_common_smart_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the fragment, the refresh and load-more listener, and the presenter's view all at
 * once.
 */
class MyTiKuCeYanFinishFragment : BaseFragment(), OnRefreshLoadMoreListener, IMyTiKuCeYanFragmentView {

    /**
     * Sent unchanged with every list request; initArgs replaces it from the arguments.
     */
    private var type: Int = 0
    /**
     * The 1-based page index sent to the presenter: refresh resets it to 1 and each load-more adds
     * one before requesting.
     */
    private var page = 1
    private lateinit var mAdapter: MyTiKuJianCeFinishAdapter
    private var paperType = ""
    /**
     * Empty until a RefreshEvent supplies a course id; the list and score requests both send it.
     */
    private var courseId = ""
    private lateinit var presenter: MyTiKuCeYanFragmentPresenter
    // 2 once the first record has a score, which enables the score button
    private var seeDeFen = 1
    override fun getContentLayoutId(): Int {
        // The presenter is created and attached here, so request() and the score button depend on
        // this having run; touching the lateinit property earlier throws.
        presenter = MyTiKuCeYanFragmentPresenter(requireContext())
        presenter.attachView(this)
        return R.layout.fragment_common_smart_layout
    }

    override fun initWidget(root: View?) {
        // Registered here and unregistered in onDestroy, so both subscriber methods receive events
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this)
        smart_refresh.setOnRefreshLoadMoreListener(this)
        initRecycle()
        if(paperType == "5"){
            btn_see_fen.text = "\u67e5\u770b\u8003\u6838\u6210\u7ee9"
        }else{
            btn_see_fen.text = "\u67e5\u770b\u5f97\u5206"
        }

    }

    override fun initData() {
        btn_see_fen.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // seeDeFen is only set to 2 by getDataList, when paperType is "5" and the first
                // record has a score; any other state shows a toast instead of requesting the
                // score.
                if (seeDeFen == 2) {
                    presenter.getScoreData(courseId,paperType)
                } else {
                    ToastUtils.show("\u5b8c\u6210\u5168\u90e8\u6d4b\u9a8c\u624d\u80fd\u67e5\u770b\u6210\u7ee9")
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh fires onRefresh, so each return to the fragment reloads from page 1.
        smart_refresh.autoRefresh()
    }

    private fun initRecycle() {
        recycler.layoutManager = LinearLayoutManager(context)
        mAdapter = MyTiKuJianCeFinishAdapter(ArrayList())
        recycler.adapter = mAdapter
        // Both branches open the same activity with the record's paperId and differ only in the
        // title extra, chosen by paperType "5". With no network connection, a toast is shown
        // instead. Any exception thrown inside is caught and dropped.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            try {
                if (NetworkUtils.isConnected()) {
                    val bean = adapter.getItem(position) as RESMyTiKuCeYanFragmentBean.Records
                    if (paperType == "5") {
                        val intent = Intent(
                            requireContext(),
                            CourseRecordListActivity::class.java
                        ).apply {
                            putExtra("paperId", bean.paperId)
                            putExtra("title", "\u6d4b\u9a8c\u7ed3\u679c")
                        }
                        startActivity(intent)
                    } else {
                        val intent = Intent(
                            requireContext(),
                            CourseRecordListActivity::class.java
                        ).apply {
                            putExtra("paperId", bean.paperId)
                            putExtra("title", "\u8003\u8bd5\u7ed3\u679c")
                        }
                        startActivity(intent)
                    }
                } else {
                    ToastUtils.show("\u6682\u65e0\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u540e\u518d\u5c1d\u8bd5\u63d0\u4ea4")
                }
            } catch (e: Exception) {

            }
        }
    }

    fun request() {
        // Skips the request when the presenter no longer has its view attached.
        if (presenter.isViewAttached) {
            presenter.getDataList(page, type, courseId, paperType)
        }
    }

    override fun getDataList(loadMore: Boolean, list: MutableList<RESMyTiKuCeYanFragmentBean.Records>) {
        // Both spinners are stopped, whichever gesture started the load.
        smart_refresh.finishRefresh()
        smart_refresh.finishLoadMore()
        // A refresh (loadMore false) replaces the adapter data, while a load-more appends. For
        // example, a refresh that returns 0 records installs a newly inflated empty view and
        // clears the list.
        if (!loadMore) {
            if (list.size <= 0) {
                val view3: View = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
                mAdapter.setEmptyView(view3)
                val tv_nodata_title1 = view3.findViewById<TextView>(R.id.tv_nodata_title1)
                val tv_nodata_title2 = view3.findViewById<TextView>(R.id.tv_nodata_title2)
                tv_nodata_title1.text = Constant.NO_DATA_HINT
                tv_nodata_title2.text = "\u8bf7\u5237\u65b0\u6570\u636e\uff0c\u67e5\u770b\u7f51\u7edc\u662f\u5426\u6b63\u5e38\uff01"
                mAdapter.setNewData(list)
            } else {
                mAdapter.setNewData(list)
            }
        } else {
            mAdapter.addData(list)
        }
        // The score bar depends on the first record in the whole list, not on the page just
        // loaded. After page 2 is appended, item 0 still comes from page 1. Any type other than
        // "5", or an empty list, hides the bar.
        if (paperType == "5") {
            if (mAdapter.data.size > 0) {
                rl_see_fen.visibility = View.VISIBLE
                if (mAdapter.getItem(0).isIfScore) {
                    seeDeFen = 2
                    btn_see_fen.setTextColor(resources.getColor(R.color.white))
                    btn_see_fen.setBackgroundResource(R.drawable.btn_blue_bg_shape5)
                } else {
                    seeDeFen = 1
                    btn_see_fen.setTextColor(resources.getColor(R.color.text_three))
                    btn_see_fen.setBackgroundResource(R.drawable.btn_blue2_bg_shape5)
                }

            } else {
                rl_see_fen.visibility = View.GONE
            }
        } else {
            rl_see_fen.visibility = View.GONE
        }

    }

    override fun noMore() {
        // Marks the footer as having no more data, so further load-more gestures stop until the
        // next refresh.
        smart_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun getScoreData(data: RESGetScoreDataBean) {
        // The dialog is built from the score response's average correct rate, score rate and
        // score.
        XPopup.Builder(context)
            .asCustom(
                GetScoreDialog(requireContext(), data.avgCorrectRate, data.scoreRate, data.score)
            )
            .show()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        request()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is increased before the request is sent, so the call asks for the next page.
        page++
        request()
    }

    override fun initArgs(args: Bundle?) {
        // Defaults keep the current field values, so a missing key leaves what getInstance set.
        args?.let { type = it.getInt("type", type); paperType = it.getString("paperType", paperType) }
    }

    companion object {
        /**
         * type and paperType are set on the new instance and kept in the arguments for a
         * recreated fragment; paperType "5" picks the button text, the score bar and the result
         * title used on item taps.
         */
        fun getInstance(type: Int, paperType: String): MyTiKuCeYanFinishFragment {
            val fragment = MyTiKuCeYanFinishFragment()
            fragment.type = type
            fragment.paperType = paperType
            // The values are also stored in the arguments, so initArgs can restore them when the
            // system recreates the fragment without getInstance.
            val args = Bundle()
            args.putInt("type", type)
            args.putString("paperType", paperType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: RefreshEvent) {
        // The new courseId is stored before autoRefresh, so the refresh that follows starts at
        // page 1 for that course.
        courseId = message.courseId
        Log.e("aaaa", "dsadsa" + courseId)
        smart_refresh.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMessage(message: BaseSringDateBean) {
        smart_refresh.autoRefresh()
    }
}
