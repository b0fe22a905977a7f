/*
 * Fetches one page of ZuoYe learning records through LearningRecordModule and passes them to the
 * attached ILearningRecordZuoYeView. The view shows loading while the request runs, gets a toast
 * on failure, and gets noMore after the last page. Because every view call uses view?, results are
 * dropped when no view is attached.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.module.LearningRecordModule
import com.zenbeno.sep.Activity.MyMessageModule.view.ILearningRecordZuoYeView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordZuoYeBean

class LearningRecordZuoYePresenter(val context: Context) : BasePresenter<ILearningRecordZuoYeView>() {
    /**
     * current is the page number, and 1 counts as the first page.
     */
    fun getDataList(current: Int) {
        LearningRecordModule(context).getZuoYeList(current, object : ICallback<ResultObject<RESLearningRecordZuoYeBean>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onSuccess(data: ResultObject<RESLearningRecordZuoYeBean>) {
                // The flag is false only when current is 1, so the view can tell a first page from
                // a later one.
                view?.getDataList(current != 1, data.data!!.records as MutableList<RESLearningRecordZuoYeBean.Records>)
                // This compares the page number with the total page count in the response. For
                // example, with pages equal to 3, requesting page 3 or 4 calls noMore, but page 2
                // does not.
                if (current >= data.data!!.pages.toInt())
                    view?.noMore()
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {

            }
        })
    }
}
