/*
 * Builds paged list requests for a user's papers and hands each network result to an ICallback.
 * Both public methods put an optional course id in a list and add the type, the user id read
 * through SPUtil and a paper type. Both then send the same service call, getMoNiList;
 * getLianXiList differs only in fixing the paper type to "3". Each request runs on the io
 * scheduler and its events arrive on the Android main thread. There an AppSubscriber forwards
 * start, next, normal error, error and completion to the matching callback method.
 */
package com.zenbeno.sep.Activity.MyMessageModule.module

import android.content.Context
import android.text.TextUtils

import com.zenbeno.sep.Activity.MyMessageModule.service.MyTiKuCeYanService
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean
import com.zenbeno.sep.Bean.RequestBean.CourseListBean
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.network.AppSubscriber
import com.zenbeno.sep.network.RetrofitServiceManager

import java.util.ArrayList

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyTiKuCeYanModule{

  /**
   * Used by SPUtil.getUserId to read the user id and passed to every AppSubscriber these requests
   * create.
   */
  var context: Context
  constructor(context: Context):super(){
    this.context=context
  }

  fun getMoNiList(current: Int, type: Int, courseId: String, paperType: String, callback: ICallback<ResultObject<RESMyTiKuCeYanFragmentBean>>){
    var list=ArrayList<String>()
    // An empty courseId leaves the list empty rather than holding an empty string.
    if(!TextUtils.isEmpty(courseId))
      list.add(courseId)

    var searchData=CourseListBean.ModelData(list,type.toString(), SPUtil.getUserId(context),paperType)
    // current goes into the bean with the fixed values "descending", 10 and "id", which are the
    // same in both methods.
    var bean=CourseListBean(current,searchData,"descending",10,"id")

    RetrofitServiceManager.getRetrofit(MyTiKuCeYanService::class.java).getMoNiList(bean)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object:AppSubscriber<ResultObject<RESMyTiKuCeYanFragmentBean>>(false,context){
          override fun onMyStart() {
            callback.onStart()
          }

          override fun onMyError(t: Throwable) {
            callback.onError(t)
          }

          override fun onMyNext(result: ResultObject<RESMyTiKuCeYanFragmentBean>) {
            callback.onSuccess(result)
          }

          // onNormalErro is reported as onFailure with a message, kept apart from onError, which
          // carries a Throwable.
          override fun onNormalErro(msg: String) {
            callback.onFailure(msg)
          }

          override fun onMyCompleted() {
            callback.onComplete()
          }
        })
  }

  fun getLianXiList(current: Int, type: Int, courseId: String, callback: ICallback<ResultObject<RESMyTiKuCeYanFragmentBean>>){
    var list=ArrayList<String>()
    if(!TextUtils.isEmpty(courseId))
      list.add(courseId)

    // The paper type is fixed to "3" here; otherwise the request is built the same way as in
    // getMoNiList.
    var searchData=CourseListBean.ModelData(list,type.toString(), SPUtil.getUserId(context),"3")
    var bean=CourseListBean(current,searchData,"descending",10,"id")

    RetrofitServiceManager.getRetrofit(MyTiKuCeYanService::class.java).getMoNiList(bean)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object:AppSubscriber<ResultObject<RESMyTiKuCeYanFragmentBean>>(false,context){
          override fun onMyStart() {
            callback.onStart()
          }

          override fun onMyError(t: Throwable) {
            callback.onError(t)
          }

          override fun onMyNext(result: ResultObject<RESMyTiKuCeYanFragmentBean>) {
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
