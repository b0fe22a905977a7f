/*
 * Works out where the live home screen stands in the course selection window and places course
 * orders, reporting both to the attached ILiveActivityView. Each public method builds a fresh
 * LiveModel from the stored context and passes it an ICallback whose methods react to the
 * request's start, result, failure and completion. getCurrentExamPeriod turns the server's
 * selection window into a phase code of 1, 2 or 3. addOrder wraps its request in the view's
 * loading indicator.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.presenter

import android.content.Context

import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Activity.LiveBroadcastModule.model.LiveModel
import com.zenbeno.sep.Activity.LiveBroadcastModule.view.ILiveActivityView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.BaseResult
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESCurrentExamPeriod2Bean
import com.zenbeno.sep.Utils.DateUtils
import com.zenbeno.sep.Utils.ObjectUtils

/**
 * 直播首页presenter
 */
class LiveActivityPresenter(val context: Context) : BasePresenter<ILiveActivityView>() {

    /**
     * 获取当前选课状态
     */
    fun getCurrentExamPeriod() {
        LiveModel(context).getCurrentExamPeriod(object : ICallback<ResultObject<RESCurrentExamPeriod2Bean>> {
            override fun onStart() {

            }

            override fun onSuccess(data: ResultObject<RESCurrentExamPeriod2Bean>) {
                // Every callback checks the view before touching it because the response can
                // arrive after the view has been detached; in that case the result is dropped.
                if (getView() != null) {
                    if (!ObjectUtils.isNull(data.data)) {
                        // The server timestamp is turned into a string so it can be compared with
                        // the start and end times; the checks below read all three with the same
                        // yyyy-MM-dd HH:mm:ss pattern.
                        val date = DateUtils.convertToString(data.timestamp)
                        val courseSelectStartTime = data.data!!.courseSelectStartTime
                        val courseSelectEndTime = data.data!!.courseSelectEndTime
                        // The server timestamp, not the device clock, decides the phase: 1 when
                        // selection has not started yet, 2 once the end time has passed, 3 while
                        // it is open.
                        if (!DateUtils.before(courseSelectStartTime, date, "yyyy-MM-dd HH:mm:ss")) {
                            if (getView() != null) {
                                getView()!!.getCurrentExamPeriod(1)
                            }
                        } else {
                            // Only reached once the start time lies before the server time, so
                            // this check only has to separate the closed phase from the open one.
                            if (!DateUtils.before(date, courseSelectEndTime, "yyyy-MM-dd HH:mm:ss")) {
                                if (getView() != null) {
                                    getView()!!.getCurrentExamPeriod(2)
                                }
                            } else {
                                if (getView() != null) {
                                    getView()!!.getCurrentExamPeriod(3)
                                }
                            }
                        }
                    } else {
                        // With no period data the view gets no phase code at all, and the message
                        // goes straight through ToastUtils rather than the view's showToast.
                        ToastUtils.show("选课时间已过")
                    }
                }
            }

            // Server failures reach the user only as message text; onError ignores thrown errors,
            // so the view is left unchanged.
            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {

            }

            override fun onError(t: Throwable) {
            }
        })
    }

    /**
     * 添加订单
     */
    fun addOrder(courseId: String, courseName: String) {
        LiveModel(context).addOrder(courseId, courseName, object : ICallback<BaseResult> {
            override fun onStart() {
                // The loading indicator shown here is hidden again in onComplete, not in onSuccess
                // or onFailure.
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if (getView() != null) {
                    // Only a successful result is forwarded, so isAddOrderSuccess always receives
                    // true; an unsuccessful result changes nothing except that onComplete hides
                    // the loading indicator.
                    if (data.isSuccess) {
                        getView()!!.isAddOrderSuccess(data.isSuccess)
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
            }

        })
    }
}
