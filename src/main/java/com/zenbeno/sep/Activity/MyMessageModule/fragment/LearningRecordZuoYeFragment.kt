/*
 * Shows a paged list of learning records in a pull-to-refresh list. A refresh sets page to 1 and a
 * load-more raises it by one, and both go through request to the presenter. The presenter answers
 * through getDataList and noMore, which close the refresh layout's loading states. Tapping an item
 * with completed 0 shows the face dialog. Confirming it stores the item in mBean and starts
 * FaceActivity for a result, and result code 102 then opens ExamQuestionPageActivity with that
 * item's fields. An item with completed 1 opens ExaminationResultsPageActivity.
 */
package com.zenbeno.sep.Activity.MyMessageModule.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.MyMessageModule.adapter.LearningRecordZuoYeAdapter
import com.zenbeno.sep.Activity.MyMessageModule.presenter.LearningRecordZuoYePresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.ILearningRecordZuoYeView
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExaminationResultsPageActivity
import com.zenbeno.sep.BaseZhou.BaseFragment
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordZuoYeBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.FaceDialog

class LearningRecordZuoYeFragment : BaseFragment(), ILearningRecordZuoYeView,
    OnRefreshLoadMoreListener {


    private lateinit var mAdapter: LearningRecordZuoYeAdapter
    /**
     * request dereferences this with !!, so it must be created before any refresh fires; it is
     * created when the layout id is requested.
     */
    private var presenter: LearningRecordZuoYePresenter? = null
    /**
     * Page number sent to the presenter: reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private var page = 1
    var faceDialog: FaceDialog? = null
    /**
     * The item whose face check is pending, kept so onActivityResult can build the exam intent
     * from it.
     */
    var mBean: RESLearningRecordZuoYeBean.Records? = null
    override fun initArgs(args: Bundle?) {}
    override fun getContentLayoutId(): Int {
        presenter = LearningRecordZuoYePresenter(requireContext())
        presenter!!.attachView(this)
        return R.layout.fragment_common_smart_layout
    }

    override fun initWidget(root: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshLoadMoreListener(this)
        initRecycle()
    }

    override fun initData() {
        // autoRefresh triggers onRefresh through the listener set in initWidget, so the first page
        // loads on startup.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
    }

    private fun initRecycle() {
        // A single dialog instance is shared by every item click; only its confirm listener
        // changes per click.
        faceDialog = FaceDialog(requireContext(), 1)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(getContext())
        mAdapter = LearningRecordZuoYeAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as RESLearningRecordZuoYeBean.Records
            // Only the values 0 and 1 are handled; an item with any other completed value does
            // nothing when tapped.
            when (item.completed) {
                0 -> {
                    XPopup.Builder(requireContext())
                        .dismissOnTouchOutside(false) //点击外部是否销毁弹窗
                        .dismissOnBackPressed(false) //按返回键是否销毁弹窗
                        .asCustom(faceDialog)
                        .show()
                    // Each click replaces the previous listener, so confirming always acts on the
                    // most recently tapped item.
                    faceDialog!!.setListener(object : FaceDialog.OnConfirmClick {
                        override fun onConfirm() {
                            mBean = item
                            val intent =
                                Intent(requireContext(), FaceActivity::class.java)
                            // Request code 0 is the value onActivityResult checks for.
                            startActivityForResult(intent, 0)
                            faceDialog!!.smartDismiss()
                        }
                    })
                }
                1 -> {
                    val intent = Intent(
                        requireContext(),
                        ExaminationResultsPageActivity::class.java
                    )
                    // The record's eid and paperId go under the keys "eid" and "id".
                    intent.putExtra("eid", item.eid)
                    intent.putExtra("id", item.paperId)
                    intent.putExtra("title", "阶段测验结果")
                    startActivity(intent)
                }
            }
        }
    }

    fun request() {
        if (presenter!!.isViewAttached) {
            presenter!!.getDataList(page)
        }
    }

    override fun getDataList(loadMore: Boolean, list: MutableList<RESLearningRecordZuoYeBean.Records>) {
        // Both loading states are closed whichever kind of load just finished.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        // A refresh result replaces the list, and an empty one shows the inflated no-data view; a
        // load-more result is appended.
        if (!loadMore) {
            if (list.size > 0) {
                mAdapter.setNewData(list)
            } else {
                // A new empty view is inflated with no parent on every empty refresh.
                val noNetView = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
                mAdapter.setEmptyView(noNetView)
                val textView1 =
                    noNetView.findViewById<TextView>(R.id.tv_nodata_title1)
                val textView2 =
                    noNetView.findViewById<TextView>(R.id.tv_nodata_title2)
                textView1.text = Constant.NO_DATA_HINT
                textView2.text = "请刷新数据，查看网络是否正常！"
            }
        } else {
            mAdapter.addData(list)
        }
    }

    override fun noMore() {
        // Stops further load-more requests until the layout is reset.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMoreWithNoMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        request()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        request()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Continues only for request code 0 with result code 102, and only while a tapped item is
        // still stored.
        if (requestCode == 0 && resultCode ==102 && mBean != null) {
            val intent = Intent(requireContext(), ExamQuestionPageActivity::class.java)
            // Besides the stored item's fields, the exam page gets the fixed strings "updata", "2"
            // and "120".
            intent.putExtra("tag", "updata")
            intent.putExtra("type", "2")
            // mBean is set in onConfirm before FaceActivity starts; a fragment recreated meanwhile
            // has none, and opens nothing.
            intent.putExtra("paperName", mBean!!.courseName)
            intent.putExtra("id", mBean!!.paperId)
            intent.putExtra("eid", mBean!!.eid)
            intent.putExtra("time", "120")
            startActivity(intent)
        }
    }
}
