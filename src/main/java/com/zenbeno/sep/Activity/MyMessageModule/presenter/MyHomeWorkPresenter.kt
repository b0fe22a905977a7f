/*
 * Fetches the list of homework filter entries, which the view receives through getCourseIDList, in
 * a single unpaged request. A new MyHomeWorkModule is built on each call. Failures reach the view
 * only as a toast, and nothing is shown while the request runs.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.module.MyHomeWorkModule
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyHomeWorkView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultArray
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkScreenBean
import com.zenbeno.sep.Utils.ObjectUtils

class MyHomeWorkPresenter(val context: Context):BasePresenter<IMyHomeWorkView>() {
    fun getDataList() {
        val module = MyHomeWorkModule(context)
        module.getDataList(object:ICallback<ResultArray<RESMyHomeWorkScreenBean>>{
            override fun onComplete() {
                getView()
            }

            override fun onError(t: Throwable) {
            }

            override fun onFailure(msg: String) {
                if (getView()!=null){
                    getView()!!.showToast(msg)
                }
            }

            override fun onStart() {
                getView()
            }

            // data.data is checked with ObjectUtils.isNull before it is dereferenced, so the
            // non-null assertion in the else branch only runs after that check.
            override fun onSuccess(data: ResultArray<RESMyHomeWorkScreenBean>) {
                if (getView()!=null){
                    // A null list is passed on as an empty mutable list so the view never receives null.
                    if (ObjectUtils.isNull(data.data)){
                        getView()!!.getCourseIDList(mutableListOf())
                    }else{
                        getView()!!.getCourseIDList(data.data!!)
                    }
                }
            }

        })
    }
}
