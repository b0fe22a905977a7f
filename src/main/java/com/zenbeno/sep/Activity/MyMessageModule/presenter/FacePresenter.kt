/*
 * Lets a face screen upload an image and check a face, each through a new CommonModule and a
 * callback that shows loading on start and hides it on completion. Results and failure messages
 * reach the view only while one is attached; Throwable errors are dropped.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.view.IFaceView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.BaseResult2
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.UploadDataBean
import com.zenbeno.sep.network.CommonModule

class FacePresenter: BasePresenter<IFaceView> {

  val context: Context
  constructor(context: Context):super(){
    this.context=context
  }

  /**
   * deleteFile is not part of the upload; it is returned to the view unchanged, alongside the url
   * from the response.
   */
  fun upLoadFile(str: String,deleteFile:String){
    CommonModule(context).uploadFile(str,object:ICallback<ResultObject<UploadDataBean.DataData>>{
      override fun onStart() {
        if(view!=null){
          view!!.showLoading()
        }
      }

      override fun onSuccess(data: ResultObject<UploadDataBean.DataData>) {
        if(view!=null){
          view!!.getFaceUrl(data.data!!.url,deleteFile)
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

      override fun onError(t: Throwable) {
      }
    })
  }

  fun checkFace(str: String){
    CommonModule(context).checkFace(str,object:ICallback<BaseResult2>{
      override fun onStart() {
        if(view!=null){
          view!!.showLoading()
        }
      }

      override fun onSuccess(data: BaseResult2) {
        if(view!=null){
          // The view gets data.data from the BaseResult2 as it stands, with no check made here.
          view!!.checkFace(data.data)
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

      override fun onError(t: Throwable) {
      }

    })
  }
}
