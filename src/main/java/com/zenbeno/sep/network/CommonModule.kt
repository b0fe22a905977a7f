/*
 * Wraps the five CommonService endpoints in callback-style calls. Each public method gets a
 * service proxy from RetrofitServiceManager.getRetrofit, runs the request on the RxJava IO
 * scheduler, moves results to the Android main thread and subscribes an AppSubscriber. That
 * subscriber forwards its five hooks one-to-one to the caller's ICallback: onMyStart to onStart,
 * onMyError to onError, onMyNext to onSuccess, onNormalErro to onFailure and onMyCompleted to
 * onComplete. The methods share no state besides the context given to each subscriber, so nothing
 * here requires a call order.
 */
package com.zenbeno.sep.network

import android.content.Context
import com.zenbeno.sep.BaseZhou.BaseResult
import com.zenbeno.sep.BaseZhou.BaseResult2
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.GuideInfoBean
import com.zenbeno.sep.Bean.DataBean.UploadDataBean
import com.zenbeno.sep.Bean.DataBean.UserInfoDataBean
import com.zenbeno.sep.Bean.RequestBean.ChangeUserInfoBean
import com.zenbeno.sep.Bean.RequestBean.UploadAppBean
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

/**
 * The context is kept only to hand to each AppSubscriber, always together with the same false
 * flag.
 */
class CommonModule(val context:Context){
    /**
     * Posts str to api/app/attachment/uploadApp and passes the parsed ResultObject of
     * UploadDataBean.DataData to callback.
     */
    fun uploadFile(str:String,callback:ICallback<ResultObject<UploadDataBean.DataData>>){
        // The request object is sent as the JSON body, serialised by the Gson converter that
        // RetrofitServiceManager installs.
        var uplodeAppBean=UploadAppBean(str)
        // subscribeOn moves the HTTP call onto Schedulers.io(). observeOn delivers every
        // subscriber hook, and so every callback method, on the Android main thread, so callbacks
        // can update views directly.
        RetrofitServiceManager.getRetrofit(CommonService::class.java).upLoadFile(uplodeAppBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :AppSubscriber<ResultObject<UploadDataBean.DataData>>(false,this@CommonModule.context){
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(entity: ResultObject<UploadDataBean.DataData>) {
                        callback.onSuccess(entity)
                    }

                    // A failure reported as a plain String goes to onFailure, kept apart from
                    // thrown errors, which reach onError as a Throwable.
                    override fun onNormalErro(entity: String) {
                        callback.onFailure(entity)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * Asks the server to check a face image given by its URL. The single map entry becomes a query
     * parameter: for faceUrl "abc.jpg" the GET goes to
     * api/app/userinfo/checkFace?targetImageValue=abc.jpg.
     */
    fun checkFace(faceUrl:String,callback: ICallback<BaseResult2>){
        val map = HashMap<String, String>()
        map.put("targetImageValue", faceUrl)
        RetrofitServiceManager.getRetrofit(CommonService::class.java).checkFace(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :AppSubscriber<BaseResult2>(false,this@CommonModule.context){
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(entity: BaseResult2) {
                        callback.onSuccess(entity)
                    }

                    override fun onNormalErro(entity: String) {
                        callback.onFailure(entity)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }

                })

    }

    /**
     * Passes an empty map, so the GET to api/app/userinfo/getUserInfo carries no query parameters.
     */
    fun getUserInfo(callback: ICallback<ResultObject<UserInfoDataBean.DataData>>){
        RetrofitServiceManager.getRetrofit(CommonService::class.java).getUserInfo(HashMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :AppSubscriber<ResultObject<UserInfoDataBean.DataData>>(false,this@CommonModule.context){
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(entity: ResultObject<UserInfoDataBean.DataData>) {
                        callback.onSuccess(entity)
                    }


                    override fun onNormalErro(entity: String) {
                        callback.onFailure(entity)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }

                })
    }

    /**
     * Same shape as getUserInfo, with an empty query, returning the ResultObject of GuideInfoBean
     * from api/app/userinfo/getUserGuideInfo.
     */
    fun getUserGuideInfo(callback: ICallback<ResultObject<GuideInfoBean>>){
        RetrofitServiceManager.getRetrofit(CommonService::class.java).getUserGuideInfo(HashMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :AppSubscriber<ResultObject<GuideInfoBean>>(false,this@CommonModule.context){
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(entity: ResultObject<GuideInfoBean>) {
                        callback.onSuccess(entity)
                    }

                    override fun onNormalErro(entity: String) {
                        callback.onFailure(entity)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * Posts the whole ChangeUserInfoBean as the JSON body of api/app/userinfo/updateUserInfo. The
     * reply is read as a plain BaseResult with no typed data object.
     */
    fun changeUserInfo(bean:ChangeUserInfoBean,callback: ICallback<BaseResult>){
        RetrofitServiceManager.getRetrofit(CommonService::class.java).changeUserInfo(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :AppSubscriber<BaseResult>(false,this@CommonModule.context){
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(entity: BaseResult) {
                        callback.onSuccess(entity)
                    }

                    override fun onNormalErro(entity: String) {
                        callback.onFailure(entity)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }

                })
    }


}
