/*
 * Loads paged practice records for a course through MyTiKuCeYanModule.getLianXiList and reuses the
 * practice-test fragment view interface. Unlike the other paged loaders, it shows the view's
 * loading indicator in onStart and hides it in onComplete. Page 1 is passed to the view as false,
 * and noMore is called once the page number reaches the reported page count.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.module.MyTiKuCeYanModule
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyTiKuCeYanFragmentView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean

class TiKuLianXiPresenter(val context: Context):BasePresenter<IMyTiKuCeYanFragmentView>() {
    fun getDataList(
        current: Int,
        type: Int,
        courseId: String
    ) {
        val module = MyTiKuCeYanModule(context)
        module.getLianXiList(current, type, courseId, object :ICallback<ResultObject<RESMyTiKuCeYanFragmentBean>>{
            override fun onComplete() {
                if (getView()!=null){
                    getView()!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {

            }

            override fun onFailure(msg: String) {
                if (getView()!=null){
                    getView()!!.showToast(msg)
                }
            }

            override fun onStart() {
                if (getView()!=null){
                    getView()!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<RESMyTiKuCeYanFragmentBean>) {
                if (getView()!=null){
                    // For example, with current 1 and pages 1, the records go to the view with
                    // false, and since 1 >= 1, noMore is called right after.
                    getView()!!.getDataList(current != 1,data.data!!.records as MutableList<RESMyTiKuCeYanFragmentBean.Records>)
                    if (current>=data.data!!.pages.toInt()){
                        getView()!!.noMore()
                    }
                }
            }

        })
    }
}
