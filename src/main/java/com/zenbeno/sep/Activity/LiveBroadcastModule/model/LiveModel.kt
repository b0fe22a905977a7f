/*
 * Sends the live module's network requests for course detail, chapter data, the current exam
 * period, placing an order and adding a user record. Every method gets an Observable from the
 * LiveService proxy returned by RetrofitServiceManager, runs it on the IO scheduler and delivers
 * results on the Android main thread. It then subscribes an AppSubscriber built with false and the
 * stored context. Each subscriber forwards its five hooks one to one to the caller's ICallback:
 * onMyStart to onStart, onMyError to onError, onMyNext to onSuccess, onNormalErro to onFailure and
 * onMyCompleted to onComplete. The class keeps no state besides the context, so calls are
 * independent and may run at the same time.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.model

import android.content.Context

import com.zenbeno.sep.Activity.LiveBroadcastModule.service.LiveService
import com.zenbeno.sep.BaseZhou.BaseResult
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESChapterDataBean
import com.zenbeno.sep.Bean.DataBean.RESCurrentExamPeriod2Bean
import com.zenbeno.sep.Bean.DataBean.ResCourseDetailBean
import com.zenbeno.sep.Bean.RequestBean.AddOrderBean
import com.zenbeno.sep.Bean.RequestBean.UserRecordAddRecordBean
import com.zenbeno.sep.network.AppSubscriber
import com.zenbeno.sep.network.RetrofitServiceManager

import java.util.ArrayList
import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 直播功能管理类
 * 主要用于直播模块的网络功能请求
 * 目前包含：
 *      1、获取详情数据
 *      2、获取当前考试期
 *      3、获取章节数据
 *      4、添加订单数据
 *      5、添加用户记录
 */
class LiveModel(val context: Context) {

    /**
     * 获取详情数据
     */
    fun getDetailData(
        courseId: String,
        callback: ICallback<ResultObject<ResCourseDetailBean>>
    ) {
        // subscribeOn(io) keeps the HTTP call off the main thread, and observeOn(mainThread) makes
        // every callback method run on the main thread, so callers may update views directly from
        // them.
        RetrofitServiceManager.getRetrofit(LiveService::class.java).getDetailData(courseId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : AppSubscriber<ResultObject<ResCourseDetailBean>>(false, context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    // Throwables from the stream reach the caller unchanged through onError.
                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<ResCourseDetailBean>) {
                        callback.onSuccess(result)
                    }

                    // A message-only failure reported by AppSubscriber goes to onFailure, which is
                    // separate from onError, so callers need to handle both.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 获取章节数据
     */
    fun getChapterData(
        chapterId: String,
        callback: ICallback<ResultObject<RESChapterDataBean>>
    ) {
        // Uses the same scheduling and forwarding as getDetailData; only the service method and
        // result type differ, and the request is keyed by chapterId.
        RetrofitServiceManager.getRetrofit(LiveService::class.java).getChapterData(chapterId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : AppSubscriber<ResultObject<RESChapterDataBean>>(false, context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    // The whole ResultObject is handed over, and the caller reads its contents.
                    override fun onMyNext(result: ResultObject<RESChapterDataBean>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 获取当前考试期
     */
    fun getCurrentExamPeriod(callback: ICallback<ResultObject<RESCurrentExamPeriod2Bean>>) {
        // An empty HashMap is passed, so the request carries no entries from this map.
        RetrofitServiceManager.getRetrofit(LiveService::class.java).getCurrentExamPeriod(
            HashMap<String, String>()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object :
                AppSubscriber<ResultObject<RESCurrentExamPeriod2Bean>>(false, context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<RESCurrentExamPeriod2Bean>) {
                    callback.onSuccess(result)
                }

                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

    /**
     * 添加订单数据
     */
    fun addOrder(courseId: String, courseName: String, callback: ICallback<BaseResult>) {
        // The order holds one detail entry for the given course; for courseId "c1" and courseName
        // "Math" the list is [goodsId "c1", goodsName "Math", goodsType "0"].
        val orderDetailsData = AddOrderBean.OrderDetailsData()
        orderDetailsData.goodsId = courseId
        orderDetailsData.goodsName = courseName
        orderDetailsData.goodsType = "0"
        val orderDetailsDataList = ArrayList<AddOrderBean.OrderDetailsData>()
        orderDetailsDataList.add(orderDetailsData)
        // AddOrderBean gets the fixed first argument "0" and the one-item list, so every order
        // made through this method carries the same fixed values and exactly one course.
        val orderData = AddOrderBean("0", orderDetailsDataList)
        RetrofitServiceManager.getRetrofit(LiveService::class.java).addOrder(orderData)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : AppSubscriber<BaseResult>(false, context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    // The BaseResult is passed on as received.
                    override fun onMyNext(result: BaseResult) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 添加用户记录
     */
    fun addRecord(chapterId: String, chapterName: String, courseId: String, courseName: String, currProgress: Int, sign: String, type:String, callback: ICallback<BaseResult>) {
        // The bean takes chapterId, chapterName, courseId, courseName, currProgress and sign in
        // that constructor order; swapping the two id strings or the two name strings would still
        // compile but would send the wrong fields.
        val userRecordAddRecordBean = UserRecordAddRecordBean(chapterId, chapterName, courseId, courseName, currProgress, sign)
        RetrofitServiceManager.getRetrofit(LiveService::class.java).addRecord(userRecordAddRecordBean)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : AppSubscriber<BaseResult>(false, context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: BaseResult) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    // As in the other four methods, the caller's onComplete is reached only
                    // through onMyCompleted.
                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }
}
