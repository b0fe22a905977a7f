/*
 * Loads one page of exam records for a paper through BaseModule and passes it to the attached
 * view, telling the view when the last page is reached; start, completion and Throwable errors get
 * no handling.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.view.ICourseRecordListView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.Result2Array
import com.zenbeno.sep.Bean.DataBean.RESCourseRecordBean
import com.zenbeno.sep.network.BaseModule

class CourseRecordListPresenter: BasePresenter<ICourseRecordListView>{

  val context: Context
  constructor(context: Context):super(){
    this.context=context
  }

  fun getAppQueryExamList(current: Int, paperId:String){
    BaseModule(context).getAppQueryExamList(current,paperId,object:ICallback<Result2Array<RESCourseRecordBean>>{
      override fun onStart() {
      }

      override fun onSuccess(data: Result2Array<RESCourseRecordBean>) {
        if(view!=null){
          // The flag is false only for page 1, and pages is converted with toInt before the
          // comparison; for example, current 2 with pages 2 sends the records with flag true and
          // then calls noMore.
          view!!.getDataList(current!=1,data.data!!.records as MutableList<RESCourseRecordBean>)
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
      }

      override fun onError(t: Throwable) {
      }

    })
  }
}
