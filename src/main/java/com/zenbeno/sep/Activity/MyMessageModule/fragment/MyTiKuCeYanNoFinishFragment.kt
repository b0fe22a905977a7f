/*
 * Shows a paged, pull-to-refresh list of unfinished test papers and opens the exam page for the
 * one tapped. The presenter is created and attached in getContentLayoutId, and initWidget then
 * wires the refresh layout, the adapter and EventBus. request sends page, type, courseId and
 * paperType to the presenter, which answers through getDataList or noMore. EventBus events either
 * set courseId and refresh, or only refresh, and every refresh restarts at page 1. For paperType
 * "5" a tap goes through a face dialog and FaceActivity first, and the exam opens from
 * onActivityResult using the item kept in mBean.
 */
package com.zenbeno.sep.Activity.MyMessageModule.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.NetworkUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.MyMessageModule.adapter.MyTiKuJianCeNoFinishAdapter
import com.zenbeno.sep.Activity.MyMessageModule.event.RefreshEvent
import com.zenbeno.sep.Activity.MyMessageModule.presenter.MyTiKuCeYanFragmentPresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyTiKuCeYanFragmentView
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.BaseZhou.BaseFragment
import com.zenbeno.sep.Bean.DataBean.RESGetScoreDataBean
import com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.FaceDialog

import kotlinx.android.synthetic.main.fragment_common_smart_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyTiKuCeYanNoFinishFragment : BaseFragment(), OnRefreshLoadMoreListener, IMyTiKuCeYanFragmentView {
    private lateinit var presenter: MyTiKuCeYanFragmentPresenter
    override fun getContentLayoutId(): Int {
        // request checks presenter.isViewAttached before each call, so the attach here is what
        // lets any data load happen.
        presenter = MyTiKuCeYanFragmentPresenter(requireContext())
        presenter.attachView(this)
        return R.layout.fragment_common_smart_layout
    }

    override fun initArgs(args: Bundle?) {
        // The current field values are the defaults, so a missing key leaves what getInstance
        // already set.
        args?.let { type = it.getInt("type", type); paperType = it.getString("paperType", paperType) }
    }

    override fun initWidget(root: View?) {
        // Registered here and unregistered only in onDestroy, so both subscriber methods below can
        // fire while the fragment exists.
        EventBus.getDefault().register(this);
        smart_refresh.setOnRefreshLoadMoreListener(this)
        initRecycle()
        // The shared layout's score button is hidden, and getScoreData does nothing in this
        // fragment.
        btn_see_fen.visibility = View.GONE;

    }

    override fun onResume() {
        super.onResume()
    }


    override fun initData() {

    }

    private lateinit var mAdapter: MyTiKuJianCeNoFinishAdapter;
    private var type: Int = 0;
    /**
     * Page numbers start at 1; onRefresh resets to 1 and onLoadMore increments before requesting.
     */
    private var page = 1;
    /**
     * Holds the item tapped while face verification runs, so onActivityResult can build the same
     * exam intent from it.
     */
    private var mBean: RESMyTiKuCeYanFragmentBean.Records?=null;
    private fun initRecycle() {
        recycler.layoutManager = LinearLayoutManager(context);
        mAdapter = MyTiKuJianCeNoFinishAdapter(ArrayList())

        recycler.adapter = mAdapter;

        mAdapter.setOnItemClickListener { adapter, view, position ->
            if(NetworkUtils.isConnected()){
                val bean = adapter.getItem(position) as RESMyTiKuCeYanFragmentBean.Records
                // this paper type requires face verification before the exam opens
                if(paperType =="5"){
                    mBean = bean;
                    // Outside touches and the back button do not close this popup.
                    val faceDialog = FaceDialog(requireContext(), 1);
                    XPopup.Builder(requireContext())
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(faceDialog).show();
                    faceDialog.setListener(object : FaceDialog.OnConfirmClick {
                        override fun onConfirm() {
                            val intent : Intent = Intent(requireContext(),FaceActivity::class.java);
                            startActivityForResult(intent,0);
                            faceDialog.smartDismiss();

                        }
                    })

                }else{
                    // The extras here match those sent in onActivityResult, so both routes open
                    // the exam page the same way.
                    val intent : Intent = Intent(requireContext(),ExamQuestionPageActivity::class.java);
                    intent.putExtra("tag", "updata");
                    intent.putExtra("type", bean.paperType);
                    intent.putExtra("paperName", bean.paperName + "");
                    intent.putExtra("id", bean.paperId);
                    intent.putExtra("eid", bean.id);
                    intent.putExtra("time", bean.duration);
                    startActivity(intent);
                }

            }else{
                ToastUtils.show("暂无网络，请检查网络连接后再尝试提交");
            }

        }
    }

    /**
     * Sends the current page and filters; nothing is requested while the view is detached.
     */
    fun request() {
        if (presenter.isViewAttached) {
            presenter.getDataList(page, type, courseId,paperType)
        }
    }

    /**
     * Both finish calls run first so the indicator stops whether a refresh or a load-more started
     * the request. A fresh load replaces the rows; when it is empty, the empty view and its hint
     * texts are set before the empty list clears the old rows. A load-more appends whatever
     * arrives, even nothing.
     */
    override fun getDataList(loadMore: Boolean, list: MutableList<RESMyTiKuCeYanFragmentBean.Records>) {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
        if (!loadMore) {
            if (list.size > 0) {
                mAdapter.setNewData(list)
            } else {
                var view2 = layoutInflater.inflate(R.layout.layout_nodata_kc, null);
                mAdapter.setEmptyView(view2);
                view2.findViewById<TextView>(R.id.tv_nodata_title1).text = Constant.NO_DATA_HINT
                view2.findViewById<TextView>(R.id.tv_nodata_title2).text = "请刷新数据，查看网络是否正常！"
                mAdapter.setNewData(list)
            }
        } else {
            mAdapter.addData(list)
        }
    }

    override fun getScoreData(data: RESGetScoreDataBean) {
    }
    

    override fun noMore() {
        // Marks the list as having no further pages after the presenter reports the end.
        smart_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1;
        request()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, page goes from 1 to 2 and the second page is requested, then appended in
        // getDataList.
        page++;
        request();
    }

    /**
     * Empty until a RefreshEvent supplies a course, and passed as-is to the presenter before that.
     */
    private var courseId: String = ""
    private var paperType = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the one used when FaceActivity is started from the item click, and 102
        // is the result it must return before the exam opens. mBean is set on that same click; a
        // fragment recreated meanwhile has none, and opens nothing.
        if(requestCode == 0 && resultCode ==102 && mBean != null){
            val intent : Intent = Intent(requireContext(),ExamQuestionPageActivity::class.java);
            intent.putExtra("tag", "updata");
            intent.putExtra("type", mBean!!.paperType);
            intent.putExtra("paperName", mBean!!.paperName + "");
            intent.putExtra("id", mBean!!.paperId);
            intent.putExtra("eid", mBean!!.id);
            intent.putExtra("time", mBean!!.duration);
            startActivity(intent);
        }

    }

    companion object {
        /**
         * type and paperType are also kept in the arguments, so a fragment the system recreates
         * gets them back in initArgs.
         */
        fun getInstance(type: Int, paperType: String): MyTiKuCeYanNoFinishFragment {
            var fragment: MyTiKuCeYanNoFinishFragment = MyTiKuCeYanNoFinishFragment();
            // Fields are set directly as well, so the values are present even before initArgs
            // runs.
            fragment.type = type;
            fragment.paperType=paperType;
            val args = Bundle()
            args.putInt("type", type)
            args.putString("paperType", paperType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initWidget.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates the course filter, then autoRefresh leads to onRefresh, which reloads from page 1
     * with that course.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: RefreshEvent) {
        courseId = message.courseId
        smart_refresh.autoRefresh();
    }

    /**
     * Any posted BaseSringDateBean reloads the list and keeps the current courseId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMessage(message: BaseSringDateBean) {
        smart_refresh.autoRefresh();
    }

}
