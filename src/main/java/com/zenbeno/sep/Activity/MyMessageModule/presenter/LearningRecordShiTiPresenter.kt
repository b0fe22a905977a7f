/*
 * Pages through question learning records via LearningRecordModule.getShiTiList, showing loading
 * around each request and passing records to the attached view. Unlike the course record
 * presenters, this one calls noMore on both failure paths, so a toast or an error ends paging just
 * as the last page does.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.module.LearningRecordModule
import com.zenbeno.sep.Activity.MyMessageModule.view.ILearningRecordShiTiView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordShiTiBean

class LearningRecordShiTiPresenter: BasePresenter<ILearningRecordShiTiView>{

  val context: Context
  constructor(context:Context):super(){
    this.context=context
  }

  fun getDataList(current: Int){
    LearningRecordModule(context).getShiTiList(current,object: ICallback<ResultObject<RESLearningRecordShiTiBean>>{
      override fun onStart() {
        if(view!=null){
          view!!.showLoading()
        }
      }

      override fun onSuccess(data: ResultObject<RESLearningRecordShiTiBean>) {
        if(view!=null){
          // The flag is true for every page after the first; when current is at or past pages, for
          // example 5 with pages 4, noMore is called after the records are passed.
          view!!.getDataList(current!=1,data.data!!.records as MutableList<RESLearningRecordShiTiBean.Records>)
          if(current>=data.data!!.pages.toInt()){
            view!!.noMore()
          }
        }
      }

      // A failed request also ends loading with noMore, as a page past the last one does.
      override fun onFailure(msg: String) {
        if(view!=null){
          view!!.showToast(msg)
          view!!.noMore()
        }
      }

      override fun onComplete() {
        if(view!=null){
          view!!.hideLoading()
        }
      }

      override fun onError(t: Throwable) {
        // A Throwable gets no toast, only noMore, and only when a view is attached.
        view?.noMore()
      }
  })
  }

}
