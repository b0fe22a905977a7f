/*
 * Wraps three BaseService POST calls so screens receive plain ICallback events. Each method builds
 * a request bean and runs the Retrofit Observable on the io scheduler. It delivers results on the
 * Android main thread and subscribes an AppSubscriber created with showError false. That
 * subscriber maps its hooks one to one: onMyStart to onStart, onMyError to onError, onMyNext to
 * onSuccess, onNormalErro to onFailure and onMyCompleted to onComplete. Because showError is
 * false, recognized network errors arrive as onFailure messages rather than toasts.
 */
package com.zenbeno.sep.network

import android.content.Context
import android.text.TextUtils
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.Result2Array
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESCourseRecordBean
import com.zenbeno.sep.Bean.DataBean.RESGetScoreDataBean
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.Bean.RequestBean.CourseCommonBean
import com.zenbeno.sep.Bean.RequestBean.CourseListBean
import com.zenbeno.sep.Bean.RequestBean.LearningRecordCourseBean
import com.zenbeno.sep.Bean.RequestBean.ModelInfo
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BaseModule(val context: Context) {

    fun getScoreData(courseId:String,paperType:String, callback: ICallback<ResultObject<RESGetScoreDataBean>>) {
        var courseIds= arrayListOf<String>()
        // An empty courseId sends an empty list rather than a list holding an empty string.
        if (!TextUtils.isEmpty(courseId)) {
            courseIds.add(courseId)
        }
        val student = CourseListBean.ModelData(courseIds,paperType)
        val observable = RetrofitServiceManager.getRetrofit(BaseService::class.java).getScoreData(student).subscribeOn(
            Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The context passed here is also the one AppSubscriber uses to build its session-expiry
        // dialogs.
        observable.subscribe(object : AppSubscriber<ResultObject<RESGetScoreDataBean>>(false, context) {
            override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultObject<RESGetScoreDataBean>) {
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

    fun getAppQueryExamList(current:Int, paperId:String
        , callback: ICallback<Result2Array<RESCourseRecordBean>>) {
        val modelData=ModelInfo(paperId);
        // Only current and paperId vary; the remaining three arguments are fixed literals.
        val student = CourseCommonBean(current,modelData,"descending",10,"id")

        val observable = RetrofitServiceManager.getRetrofit(BaseService::class.java).getAppQueryExamList(student).subscribeOn(
            Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Forwards exactly as in getScoreData; callback.onStart still fires only when the call
        // takes longer than 500 ms.
        observable.subscribe(object : AppSubscriber<Result2Array<RESCourseRecordBean>>(false, context) {
            override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: Result2Array<RESCourseRecordBean>) {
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

    fun getExamList(current:Int, callback: ICallback<ResultObject<RESMyExamPageBean>>) {
        // Unlike getAppQueryExamList, this request carries no caller-supplied id; current is its
        // only input.
        val student = LearningRecordCourseBean(current,"999","descending",10,"id")

        val observable = RetrofitServiceManager.getRetrofit(BaseService::class.java).getExamList(student).subscribeOn(
            Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Same one-to-one forwarding; only the result type, a ResultObject of RESMyExamPageBean,
        // differs.
        observable.subscribe(object : AppSubscriber<ResultObject<RESMyExamPageBean>>(false, context) {
            override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultObject<RESMyExamPageBean>) {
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

}
