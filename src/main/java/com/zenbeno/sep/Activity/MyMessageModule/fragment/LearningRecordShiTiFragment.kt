/*
 * Shows a paged list of exam-paper records with pull-to-refresh, and routes a tapped record by its
 * completed flag. The presenter is created in getContentLayoutId; refresh and load-more set the
 * page and call request, and the presenter replies through getDataList or noMore. A completed
 * record opens ExaminationResultsPageActivity. An open record starts ExamQuestionPageActivity
 * directly, unless its paperType is "5": then FaceDialog is shown first, and FaceActivity runs for
 * a result. onActivityResult starts the exam for the record held in mBean when FaceActivity
 * returns result code 102.
 */
package com.zenbeno.sep.Activity.MyMessageModule.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.MyMessageModule.adapter.LearningRecordShiTiAdapter
import com.zenbeno.sep.Activity.MyMessageModule.presenter.LearningRecordShiTiPresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.ILearningRecordShiTiView
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExaminationResultsPageActivity
import com.zenbeno.sep.BaseZhou.BaseFragment
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordShiTiBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.FaceDialog
import kotlinx.android.synthetic.main.fragment_common_smart_layout.*

class LearningRecordShiTiFragment : BaseFragment(), ILearningRecordShiTiView,
    OnRefreshLoadMoreListener {
    // Page number for the presenter. It is reset to 1 on refresh and increased by one on each
    // load-more.
    private var page=1
    lateinit var presenter: LearningRecordShiTiPresenter
    private lateinit var mAdapter: LearningRecordShiTiAdapter
    // Built once in initRecycle and reused for every paperType "5" tap.
    var faceDialog:FaceDialog?=null

    // Record that waits for the face check. The dialog's confirm callback sets it, and
    // onActivityResult reads it.
    var mBean:RESLearningRecordShiTiBean.Records?=null
    override fun initArgs(args: Bundle?) {
    }

    override fun getContentLayoutId(): Int {
        presenter = LearningRecordShiTiPresenter(requireContext())
        presenter.attachView(this)
        return R.layout.fragment_common_smart_layout
    }

    override fun initWidget(root: View) {
        smart_refresh.setOnRefreshLoadMoreListener(this)
        initRecycle()
    }

    override fun initData() {
        smart_refresh.autoRefresh()
    }

    private fun initRecycle() {
        faceDialog =  FaceDialog(requireContext(),1)
        recycler.layoutManager = LinearLayoutManager(context)
        mAdapter = LearningRecordShiTiAdapter(mutableListOf())
        recycler.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as RESLearningRecordShiTiBean.Records
            // A completed value other than 1 or 0 leads to no action.
            when(data.completed){
                1->{
                    val resultIntent = Intent(requireContext(), ExaminationResultsPageActivity::class.java)
                    // The extra eid carries the record id and id carries paperId; the results
                    // screen also receives a fixed title.
                    resultIntent.putExtra("eid",data.id)
                    resultIntent.putExtra("id",data.paperId)
                    resultIntent.putExtra("title","考试结果")
                    startActivity(resultIntent)
                }
                0->{
                    if ("5"==data.paperType){
                        // The popup can only be closed from inside the dialog, not by the back key
                        // or a touch outside it.
                        XPopup.Builder(requireContext()).dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false).asCustom(faceDialog).show()
                        // The listener is set after show. Each tap replaces it, so a confirm
                        // always uses the record from the most recent tap.
                        faceDialog!!.setListener(object :FaceDialog.OnConfirmClick{
                            override fun onConfirm() {
                                mBean=data
                                val faceIntent = Intent(requireContext(), FaceActivity::class.java)
                                // onActivityResult checks for request code 0 before it resumes the
                                // record.
                                startActivityForResult(faceIntent,0)
                                faceDialog!!.smartDismiss()
                            }
                        })
                    }else{
                        // Papers that need no face check open the exam at once. They get the same
                        // extras that onActivityResult sends after a face check: tag, type 1,
                        // paperName, paperId as id, the record id as eid, and time 120.
                        val intent2Exam = Intent(requireContext(), ExamQuestionPageActivity::class.java)
                        intent2Exam.putExtra("tag","updata")
                        intent2Exam.putExtra("type", "1")
                        intent2Exam.putExtra("paperName", data.paperName)
                        intent2Exam.putExtra("id", data.paperId)
                        intent2Exam.putExtra("eid", data.id)
                        intent2Exam.putExtra("time", "120")
                        startActivity(intent2Exam)
                    }
                }
            }
        }
    }

    fun request(){
        // Nothing is requested while the presenter has no view attached.
        if(presenter.isViewAttached){
            presenter.getDataList(page)
        }
    }

    override fun getDataList(
        loadMore: Boolean,
        list: MutableList<RESLearningRecordShiTiBean.Records>
    ) {
        // Both indicators are finished on every response, whichever one is active.
        smart_refresh.finishRefresh()
        smart_refresh.finishLoadMore()
        if (!loadMore){
            if (list.size>0){
                mAdapter.setNewData(list)
            }else{
                // For an empty first page setNewData is skipped, so earlier rows stay in the
                // adapter and the placeholder is set as its empty view.
                val localView = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
                mAdapter.setEmptyView(localView)
                val nodataTitle1 = localView.findViewById<TextView>(R.id.tv_nodata_title1)
                val nodataTitle2=   localView.findViewById<TextView>(R.id.tv_nodata_title2)

                nodataTitle1.text= Constant.NO_DATA_HINT
                nodataTitle2.text="请刷新数据，查看网络是否正常！"
            }
        }else{
            // Later pages are appended even when empty; the end of the data comes through noMore.
            mAdapter.addData(list)
        }
    }

    override fun noMore() {
        smart_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always starts again from page 1.
        page=1
        request()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is increased before request runs, so the presenter receives the next page
        // number.
        page+=1
        request()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==0){
            // Only result code 102 continues to the exam; any other code opens nothing.
            if (resultCode==102 && mBean != null){
                val intent2Exam = Intent(requireContext(), ExamQuestionPageActivity::class.java)
                intent2Exam.putExtra("tag","updata")
                intent2Exam.putExtra("type", "1")
                // mBean is set before FaceActivity starts; a fragment recreated meanwhile has
                // none, and opens nothing.
                intent2Exam.putExtra("paperName", mBean!!.paperName)
                intent2Exam.putExtra("id", mBean!!.paperId)
                intent2Exam.putExtra("eid", mBean!!.id)
                intent2Exam.putExtra("time", "120")
                startActivity(intent2Exam)
            }
        }
    }

}
