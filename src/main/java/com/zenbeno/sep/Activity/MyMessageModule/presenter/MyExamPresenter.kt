/*
 * Loads a page of exams through BaseModule.getExamList and, before passing them to
 * IMyExamPageView, sets each record's startExamType and seeRecordType. These two fields are set by
 * comparing the server's response timestamp with the record's startTime and stopTime. The result
 * is one of four states: finished, not started, complete, or startable. The history state depends
 * on whether examRecordList is present, except that not-started is always unlit and complete is
 * always lit. Records are changed in place, and the same list is then handed to the view. Paging
 * follows the other presenters: the first-page flag is false only for current 1, and noMore is
 * sent when current reaches pages.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.view.IMyExamPageView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.DateUtils
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.network.BaseModule

/**
 * 考试入口
 */
class MyExamPresenter(val context: Context) : BasePresenter<IMyExamPageView>() {
    fun getDataList(current: Int) {
        BaseModule(context)
            .getExamList(current, object : ICallback<ResultObject<RESMyExamPageBean>> {
                override fun onStart() {
                    view
                }

                override fun onSuccess(data: ResultObject<RESMyExamPageBean>) {
                    // Returning here skips the classification loop entirely when no view is
                    // attached, since the results would have nowhere to go.
                    if (view == null) return
                    if (ObjectUtils.isNull(data.data)) {
                        view?.getDataList(current != 1, ArrayList<RESMyExamPageBean.Records>())
                    } else {
                        data.data!!.records.forEach {
                            // The current time comes from the response's timestamp rather than the
                            // device clock, so all records are judged against the same server
                            // time.
                            val dangQianTime = DateUtils.convertToString(data.timestamp)
                            //当前时间>考试结束时间
                            if (DateUtils.after(dangQianTime, it.stopTime, "yyyy-MM-dd HH:mm:ss")) {
                                it.startExamType = Constant.EXAM_TYPE_FINISH //进行开始考试的判断
                                if (!ObjectUtils.isNull(it.examRecordList)) //进行查看查看历史的的判断
                                    it.seeRecordType = Constant.SEE_RECORD_LIGHT
                                else
                                    it.seeRecordType = Constant.SEE_RECORD_NO_LIGHT
                            } else if (DateUtils.after(it.startTime, dangQianTime, "yyyy-MM-dd HH:mm:ss")) {
                                it.startExamType = Constant.EXAM_TYPE_NO_START //进行开始考试的判断
                                it.seeRecordType = Constant.SEE_RECORD_NO_LIGHT
                            } else {
                                // Otherwise the exam is inside its window. For example, with
                                // startTime 09:00, stopTime 11:00 and server time 10:00, a record
                                // with isStart true and examNum "0" becomes complete with history
                                // lit. Any other combination becomes startable, with history
                                // depending on examRecordList.
                                if (it.isStart && it.examNum == "0") {   //进行开始考试的判断
                                    it.startExamType = Constant.EXAM_TYPE_COMPLETE
                                    it.seeRecordType = Constant.SEE_RECORD_LIGHT
                                } else {
                                    it.startExamType = Constant.EXAM_TYPE_START
                                    if (ObjectUtils.isNull(it.examRecordList)) { //进行查看查看历史的的判断
                                        it.seeRecordType = Constant.SEE_RECORD_NO_LIGHT
                                    } else {
                                        it.seeRecordType = Constant.SEE_RECORD_LIGHT
                                    }
                                }
                            }
                        }
                        // The list handed over here is the same records list whose fields the loop
                        // above just set.
                        view?.getDataList(current != 1, data.data!!.records as MutableList<RESMyExamPageBean.Records>)
                        if (current >= data.data!!.pages.toInt())
                            view?.noMore()
                    }
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    view
                }

                override fun onError(t: Throwable) {

                }
            })
    }
}
