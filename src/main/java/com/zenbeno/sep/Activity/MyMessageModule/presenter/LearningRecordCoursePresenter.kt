/*
 * Fetches pages of course learning records through LearningRecordModule and passes them to the
 * attached view, with the loading indicator shown on start and hidden on completion.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.module.LearningRecordModule
import com.zenbeno.sep.Activity.MyMessageModule.view.ILearningRecordCourseView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordCourseBean

class LearningRecordCoursePresenter: BasePresenter<ILearningRecordCourseView>{

  val context: Context
  constructor(context:Context):super(){
    this.context=context
  }

  fun getDataList(current: Int){
    LearningRecordModule(context).getDataList(current,object: ICallback<ResultObject<RESLearningRecordCourseBean>>{
      override fun onStart() {
        if(view!=null){
          view!!.showLoading()
        }
      }

      override fun onSuccess(data: ResultObject<RESLearningRecordCourseBean>) {
        if(view!=null){
          // The flag is false only for page 1, so later pages can be told apart from the first.
          // Once current reaches the reported page count, noMore follows the data; for example,
          // current 3 with pages 3.
          view!!.getDataList(current!=1,data.data!!.records as MutableList<RESLearningRecordCourseBean.Records>)
          if(current>=data.data!!.pages.toInt()){
            view!!.noMore()
          }
        }
      }

      override fun onFailure(msg: String) {
        if(view!=null){
          view!!.showToast(msg)
        }
      }

      override fun onComplete() {
        if(view!=null){
          view!!.hideLoading()
        }
      }

      // A Throwable leaves the view untouched here; only onFailure shows a message.
      override fun onError(t: Throwable) {
      }
  })
  }

}
