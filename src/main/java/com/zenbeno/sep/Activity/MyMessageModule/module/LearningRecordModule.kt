/*
 * Fetches three paged record lists from LearningRecordService and hands each outcome to the
 * caller's ICallback. Each method builds a request body from the caller's page value and then gets
 * the service from RetrofitServiceManager. The call runs on RxJava's io scheduler, and results
 * arrive on the Android main thread, so callback code may update views. An anonymous AppSubscriber
 * links the stream to the callback: its start, next, error, failure-message and completion hooks
 * each call the matching ICallback method. Between calls the module keeps nothing except the
 * Context it passes to every subscriber.
 */
package com.zenbeno.sep.Activity.MyMessageModule.module

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.service.LearningRecordService
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordCourseBean
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordShiTiBean
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordZuoYeBean
import com.zenbeno.sep.Bean.RequestBean.CourseListBean
import com.zenbeno.sep.Bean.RequestBean.LearningRecordCourseBean
import com.zenbeno.sep.network.AppSubscriber
import com.zenbeno.sep.network.RetrofitServiceManager

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LearningRecordModule(context: Context) {

    /**
     * Read when each AppSubscriber is built, so assigning a new Context affects only requests
     * started after the change.
     */
    var context : Context = context

    /**
     * Requests one page of course records. Only current comes from the caller; the other four
     * arguments are fixed, so page 1 and page 2 differ only in that first field.
     */
    fun getDataList(current: Int, callback: ICallback<ResultObject<RESLearningRecordCourseBean>>) {
        var params = LearningRecordCourseBean(current,"all","descending",10,"id")
        RetrofitServiceManager.getRetrofit(LearningRecordService::class.java)
                .getCourseList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<RESLearningRecordCourseBean>>(false,context){
                    // Runs before any result arrives and passes the start straight to the caller.
                    override fun onMyStart(){
                        callback.onStart()
                    }
                    override fun onMyError(t: Throwable){
                        callback.onError(t)
                    }
                    // Passes the whole ResultObject on unchanged; the callback must check its
                    // contents.
                    override fun onMyNext(result: ResultObject<RESLearningRecordCourseBean>){
                        callback.onSuccess(result)
                    }

                    // Receives a failure as a plain message rather than a Throwable and routes it
                    // to onFailure, which keeps it separate from onError.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted(){
                        callback.onComplete()
                    }
                })
    }

    /**
     * Uses the same request shape as getDataList but posts it to getZuoYeList, so both lists page
     * the same way for a given current.
     */
    fun getZuoYeList(current: Int, callback: ICallback<ResultObject<RESLearningRecordZuoYeBean>>) {
        var params = LearningRecordCourseBean(current,"all","descending",10,"id")
        RetrofitServiceManager.getRetrofit(LearningRecordService::class.java)
                .getZuoYeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<RESLearningRecordZuoYeBean>>(false,context){
                    override fun onMyStart(){
                        callback.onStart()
                    }
                    override fun onMyError(t: Throwable){
                        callback.onError(t)
                    }
                    override fun onMyNext(result: ResultObject<RESLearningRecordZuoYeBean>){
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted(){
                        callback.onComplete()
                    }
                })
    }

    /**
     * Unlike the other two methods, this builds a CourseListBean whose model part is a ModelData
     * from its no-argument constructor, so this method sets no values in it. The page argument and
     * the trailing fixed values match the other requests.
     */
    fun getShiTiList(current: Int, callback: ICallback<ResultObject<RESLearningRecordShiTiBean>>) {
        var data = CourseListBean.ModelData()
        var params = CourseListBean(current,data,"descending",10,"id")
        RetrofitServiceManager.getRetrofit(LearningRecordService::class.java)
                .getShiTiList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<RESLearningRecordShiTiBean>>(false,context){
                    override fun onMyStart(){
                        callback.onStart()
                    }
                    override fun onMyError(t: Throwable){
                        callback.onError(t)
                    }
                    override fun onMyNext(result: ResultObject<RESLearningRecordShiTiBean>){
                        callback.onSuccess(result)
                    }
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    // Completion is forwarded after the stream finishes, so the caller gets one
                    // last notification however the result was handled.
                    override fun onMyCompleted(){
                        callback.onComplete()
                    }
                })
    }
}
