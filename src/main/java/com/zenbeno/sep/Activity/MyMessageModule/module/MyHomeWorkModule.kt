/*
 * Requests homework data from MyHomeWorkService. getDataList fetches a ResultArray using an empty
 * parameter map, and getZuoYeList fetches one page built from a course, a type and the stored user
 * id. Both run on RxJava's io scheduler, deliver results on the Android main thread, and forward
 * every AppSubscriber hook to the caller's ICallback. The Context field supplies the user id and
 * is also handed to each subscriber.
 */
package com.zenbeno.sep.Activity.MyMessageModule.module

import android.content.Context
import android.text.TextUtils

import com.zenbeno.sep.Activity.MyMessageModule.service.MyHomeWorkService
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultArray
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkFragmentBean
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkScreenBean
import com.zenbeno.sep.Bean.RequestBean.CourseListBean
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.network.AppSubscriber
import com.zenbeno.sep.network.RetrofitServiceManager

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyHomeWorkModule(context: Context) {
    var context : Context = context

    /**
     * Takes no request arguments, so the body is always the empty HashMap below. The answer comes
     * back as a ResultArray rather than a ResultObject.
     */
    fun getDataList(callback: ICallback<ResultArray<RESMyHomeWorkScreenBean>>) {
        var data = hashMapOf<String,String>()
        RetrofitServiceManager.getRetrofit(MyHomeWorkService::class.java)
                .getList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultArray<RESMyHomeWorkScreenBean>>(false,context){
                    override fun onMyStart(){
                        callback.onStart()
                    }
                    override fun onMyError(t: Throwable){
                        callback.onError(t)
                    }
                    override fun onMyNext(result: ResultArray<RESMyHomeWorkScreenBean>){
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

    fun getZuoYeList(current: Int, type: Int, courseId:String, callback: ICallback<ResultObject<RESMyHomeWorkFragmentBean>>) {
        // Holds zero or one course id. An empty courseId leaves the list empty instead of sending
        // a blank entry, while "abc" gives ["abc"].
        var dataId = arrayListOf<String>()
        if(!TextUtils.isEmpty(courseId)){
            dataId.add(courseId)
        }
        // type is sent as text, so 2 becomes "2". The user id is read on every call, so it
        // reflects whatever SPUtil returns for context at that moment.
        var data = CourseListBean.ModelData(dataId,type.toString(),SPUtil.getUserId(context))
        // Paging follows the learning-record lists: the caller's current comes first, followed by
        // the fixed "descending", 10 and "id".
        var params = CourseListBean(current,data,"descending",10,"id")
        RetrofitServiceManager.getRetrofit(MyHomeWorkService::class.java)
                .getZuoYeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<RESMyHomeWorkFragmentBean>>(false,context){
                    override fun onMyStart(){
                        callback.onStart()
                    }
                    override fun onMyError(t: Throwable){
                        callback.onError(t)
                    }
                    override fun onMyNext(result: ResultObject<RESMyHomeWorkFragmentBean>){
                        callback.onSuccess(result)
                    }

                    // Message failures and thrown errors reach different callback methods, so the
                    // caller can handle the two cases differently.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted(){
                        callback.onComplete()
                    }
                })
    }
}
