/*
 * Loads paged homework records and a course score summary, and hands each result to the view
 * attached to the presenter. Each method builds a new module per request and passes an anonymous
 * callback, so the only state held is the context. Every callback that uses the view checks
 * getView() for null first, so a response that arrives with no view attached is dropped.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.module.MyHomeWorkModule
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyHomeWorkFragmentView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESGetScoreDataBean
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkFragmentBean
import com.zenbeno.sep.network.BaseModule

class MyHomeWorkFragmentPresenter(val context: Context):BasePresenter<IMyHomeWorkFragmentView>() {
    /**
     * current is the page number, with 1 treated as the first page. It is sent to getZuoYeList
     * along with type and courseId, and is compared again with the page count when the response
     * arrives.
     */
    fun getDataList(
        current: Int,
        type: Int,
        courseId: String
    ) {
        val module = MyHomeWorkModule(context)
        module.getZuoYeList(current, type, courseId, object :ICallback<ResultObject<RESMyHomeWorkFragmentBean>>{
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

            override fun onSuccess(data: ResultObject<RESMyHomeWorkFragmentBean>) {
                if (getView()!=null){
                    // Page 1 replaces the list and later pages append; data.data being null throws
                    // here.
                    getView()!!.getDataList(current != 1,data.data!!.records)
                    // pages is converted to Int and noMore is called once the requested page
                    // reaches or passes it. For example, current 3 with pages 3 gives 3 >= 3, so
                    // noMore is called right after that page is delivered.
                    if (current>=data.data!!.pages.toInt()){
                        getView()!!.noMore()
                    }
                }
            }

        })
    }

    /**
     * Requests the score summary through the shared BaseModule rather than MyHomeWorkModule.
     */
    fun getScoreData(courseId: String, paperType: String) {
        val module = BaseModule(context)
        module.getScoreData(courseId, paperType, object : ICallback<ResultObject<RESGetScoreDataBean>> {
            override fun onStart() {
                // The loading indicator shown here is hidden again in onComplete. onFailure only
                // shows a toast and does not touch the indicator.
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<RESGetScoreDataBean>) {
                if (getView() != null) {
                    getView()!!.getScoreData(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
            }
        })

    }
}
