/*
 * Fetches one page of exam records for a given model through MyExamPageModule and feeds them to
 * IMyExamPageView. It shows loading around the request and toasts failures. A response without
 * data still gives the view an empty list, so the list can update even then. noMore is signalled
 * once the requested page reaches the server's page count.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.module.MyExamPageModule
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyExamPageView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.Utils.ObjectUtils

class MyExamPagePresenter(val context: Context) : BasePresenter<IMyExamPageView>() {
    fun getDataList(current: Int, model: String) {
        MyExamPageModule(context).getDataList(current, model, object : ICallback<ResultObject<RESMyExamPageBean>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onSuccess(data: ResultObject<RESMyExamPageBean>) {
                // When ObjectUtils.isNull reports no data, the view gets an empty ArrayList with
                // the same first-page flag, and noMore is not called.
                if (ObjectUtils.isNull(data.data)) {
                    view?.getDataList(current != 1, ArrayList<RESMyExamPageBean.Records>())
                } else {
                    view?.getDataList(current != 1, data.data!!.records as MutableList<RESMyExamPageBean.Records>)
                    // For example, with pages equal to 2, requesting page 2 calls noMore.
                    if (current >= data.data!!.pages.toInt())
                        view?.noMore()
                }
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
