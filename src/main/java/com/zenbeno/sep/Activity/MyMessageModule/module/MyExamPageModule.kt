/*
 * Loads one page of the exam list from MyExamPageService and reports the outcome through an
 * ICallback. The request runs on RxJava's io scheduler and its results arrive on the Android main
 * thread. An anonymous AppSubscriber forwards each of its five hooks to the ICallback method with
 * the same role.
 */
package com.zenbeno.sep.Activity.MyMessageModule.module

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.service.MyExamPageService
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.Bean.RequestBean.LearningRecordCourseBean
import com.zenbeno.sep.network.AppSubscriber
import com.zenbeno.sep.network.RetrofitServiceManager

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyExamPageModule(context: Context) {
    var context : Context = context
    /**
     * Builds the same LearningRecordCourseBean shape as the learning-record requests, except that
     * the second argument is "999" instead of "all". Only current comes from the caller.
     */
    fun getDataList(current: Int, model:String, callback: ICallback<ResultObject<RESMyExamPageBean>>) {
        var params = LearningRecordCourseBean(current,"999","descending",10,"id")
        RetrofitServiceManager.getRetrofit(MyExamPageService::class.java)
                .getList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<RESMyExamPageBean>>(false,context){
                    override fun onMyStart(){
                        callback.onStart()
                    }
                    override fun onMyError(t: Throwable){
                        callback.onError(t)
                    }
                    override fun onMyNext(result: ResultObject<RESMyExamPageBean>){
                        callback.onSuccess(result)
                    }

                    // A failure reported as a message goes to onFailure, while thrown errors go to
                    // onError above.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted(){
                        callback.onComplete()
                    }
                })
    }

}
