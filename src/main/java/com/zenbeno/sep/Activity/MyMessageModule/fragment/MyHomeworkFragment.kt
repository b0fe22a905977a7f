/*
 * Shows a paged, pull-to-refresh list of homework records whose click behaviour depends on the
 * type argument. Refresh and load-more set the page number and ask the presenter for data, and the
 * presenter answers through getDataList, noMore and getScoreData. For type 0, a tapped item opens
 * a face dialog; confirming starts FaceActivity, and a matching result then opens the exam page
 * for the remembered record. For type 1, a tapped item opens its record list, and a score button
 * appears whose state follows the first record. EventBus messages set the course id or just
 * trigger a refresh.
 */
package com.zenbeno.sep.Activity.MyMessageModule.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.MyMessageModule.CourseRecordListActivity
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.MyMessageModule.MyHomeworkPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.adapter.MyHomeWorkFragmentAdapter
import com.zenbeno.sep.Activity.MyMessageModule.event.RefreshEvent
import com.zenbeno.sep.Activity.MyMessageModule.presenter.MyHomeWorkFragmentPresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyHomeWorkFragmentView
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.BaseZhou.BaseFragment
import com.zenbeno.sep.Bean.DataBean.RESGetScoreDataBean
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkRecord
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.FaceDialog
import com.zenbeno.sep.Utils.GetScoreDialog
import com.zenbeno.sep.Utils.NoDoubleClickListener

import kotlinx.android.synthetic.main.fragment_common_smart_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyHomeworkFragment : BaseFragment(), OnRefreshLoadMoreListener, IMyHomeWorkFragmentView {

    /**
     * Created and attached in getContentLayoutId, so every later call to request() or getScoreData
     * relies on that having run first.
     */
    private lateinit var presenter: MyHomeWorkFragmentPresenter
    private lateinit var mAdapter: MyHomeWorkFragmentAdapter
    /**
     * Set only when the face dialog is confirmed, and read in onActivityResult to build the exam
     * intent for that record.
     */
    var mBean: RESMyHomeWorkRecord? = null
    /**
     * Expected to be 0 or 1. Any other value makes item clicks do nothing and keeps the score bar
     * hidden.
     */
    private var type = 0
    /**
     * Reset to 1 by onRefresh and advanced by onLoadMore before each request.
     */
    private var page = 1
    /**
     * Stays empty until a RefreshEvent supplies a course id, and is sent with both the list
     * request and the score request.
     */
    private var courseId = ""

    // 2 = all quizzes done, score can be viewed
    private var seeDeFen = 1

    lateinit var faceDialog: FaceDialog //提示人脸弹框

    private lateinit var mActivity: MyHomeworkPageActivity

    override fun getContentLayoutId(): Int {
        presenter = MyHomeWorkFragmentPresenter(requireContext())
        presenter.attachView(this)
        return R.layout.fragment_common_smart_layout
    }

    override fun initArgs(args: Bundle?) {
        // If the key is missing, the value set by getInstance is kept.
        args?.let { type = it.getInt("type", type) }
    }

    override fun initWidget(root: View?) {
        // Paired with the unregister in onDestroy, so events reach this fragment only while it is
        // alive.
        EventBus.getDefault().register(this)
        mActivity = activity as MyHomeworkPageActivity
        smart_refresh.setOnRefreshLoadMoreListener(this)
        initRecycle()
        faceDialog = FaceDialog(requireContext(), 1)
        btn_see_fen.text = "查看考核成绩"
    }

    override fun initData() {
        btn_see_fen.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // seeDeFen is updated by getDataList from the first record's ifScore, so the
                // button reflects the last loaded page.
                if (seeDeFen == 2) {
                    presenter.getScoreData(courseId, "2")
                } else {
                    ToastUtils.show("完成全部测验才能查看成绩")
                }
            }
        })
    }

    private fun initRecycle() {
        recycler.layoutManager = LinearLayoutManager(this@MyHomeworkFragment.context)
        mAdapter = MyHomeWorkFragmentAdapter(ArrayList(), type)
        recycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val resMyHomeWorkRecord = adapter.getItem(position) as RESMyHomeWorkRecord
            // The listener is replaced on every tap, so confirming acts on the most recently
            // tapped record.
            when (type) {
                0 -> {
                    XPopup.Builder(requireContext()).dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false).asCustom(faceDialog).show()
                    faceDialog.listener = object : FaceDialog.OnConfirmClick {
                        override fun onConfirm() {
                            //跳转到人脸识别
                            mBean = resMyHomeWorkRecord
                            val intent =
                                Intent(requireContext(), FaceActivity::class.java)
                            // Request code 0 is the value onActivityResult checks before starting
                            // the quiz.
                            startActivityForResult(intent, 0)
                            faceDialog.smartDismiss()
                        }
                    }
                }
                1 -> {
                    val intent =
                        Intent(requireContext(), CourseRecordListActivity::class.java)
                    intent.putExtra("paperId", resMyHomeWorkRecord.paperId)
                    intent.putExtra("title", "测验结果")
                    startActivity(intent)
                }
            }
        }
    }

    fun request() {
        // Skips the request once the view is no longer attached to the presenter.
        if (presenter.isViewAttached) {
            presenter.getDataList(page, type, courseId)
        }
    }

    override fun getDataList(loadMore: Boolean, list: MutableList<RESMyHomeWorkRecord>) {
        // Both animations are stopped whichever one started the request.
        smart_refresh.finishRefresh()
        smart_refresh.finishLoadMore()
        // A first-page result replaces the list; a load-more result is appended. An empty first
        // page shows the no-data view, clears the list and hides the score bar.
        if (!loadMore) {
            if (list.size <= 0) {
                val nodata = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
                mAdapter.setEmptyView(nodata)
                val title1: TextView = nodata.findViewById(R.id.tv_nodata_title1)
                val title2: TextView = nodata.findViewById(R.id.tv_nodata_title2)
                title1.text = Constant.NO_DATA_HINT
                title2.text = "请刷新数据，查看网络是否正常！"
                mAdapter.setNewInstance(ArrayList())
                rl_see_fen.visibility = View.GONE
            } else mAdapter.setNewInstance(list)
        } else mAdapter.addData(list)

        // For type 1 with data, for example, a first record with ifScore true sets seeDeFen to 2
        // and styles the button white on blue. When it is false, seeDeFen becomes 1 and the button
        // is greyed.
        if (mAdapter.data.size > 0) {
            if (type == 1) {
                rl_see_fen.visibility = View.VISIBLE
                if (mAdapter.getItem(0).ifScore) {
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
        // Tells the refresh layout to stop offering load-more until the next refresh.
        smart_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun getScoreData(data: RESGetScoreDataBean) {
        XPopup.Builder(context).asCustom(
            GetScoreDialog(
                requireContext(),
                data.avgCorrectRate,
                data.scoreRate,
                data.score
            )
        ).show()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Returning to the first page makes the presenter report a fresh list rather than an
        // append.
        page = 1
        request()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        request()
    }

    companion object {
        /**
         * The type is also written into arguments so initArgs can restore it when the system
         * recreates the fragment.
         */
        fun getInstance(type: Int): MyHomeworkFragment {
            val fragment = MyHomeworkFragment()
            fragment.type = type
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the one used when FaceActivity is started; only result code 102 goes
        // on to start the quiz, and only while the chosen item is still known.
        if (requestCode == 0) {
            if (resultCode == 102 && mBean != null) {
                //发起测验
                val intent = Intent(requireContext(), ExamQuestionPageActivity::class.java)
                intent.putExtra("tag", "updata")
                intent.putExtra("type", "2")
                intent.putExtra("paperName", "")
                // Both the paper id and the record id come from the record stored when the face
                // dialog was confirmed.
                intent.putExtra("id", mBean!!.paperId)
                intent.putExtra("eid", mBean!!.id)
                intent.putExtra("time", "120")
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: RefreshEvent) {
        // The course id is stored before autoRefresh, which goes through onRefresh, so the
        // reloaded first page uses it.
        courseId = message.courseId
        smart_refresh.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMessage(message: BaseSringDateBean) {
        // Any BaseSringDateBean posted on the bus reloads from page 1 with the current course id
        // unchanged.
        smart_refresh.autoRefresh()
    }
}
