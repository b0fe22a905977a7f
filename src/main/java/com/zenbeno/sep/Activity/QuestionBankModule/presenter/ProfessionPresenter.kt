/*
 * Drives the majors screen by asking ProfessionModule for the list and turning each callback stage
 * into a view action: a loader on start, the list on success, a toast on failure and hiding the
 * loader on completion.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.presenter

import android.content.Context
import com.zenbeno.sep.Activity.QuestionBankModule.module.ProfessionModule
import com.zenbeno.sep.Activity.QuestionBankModule.view.IProfessionView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultArray
import com.zenbeno.sep.Bean.DataBean.RESProfessionBean

class ProfessionPresenter(val context: Context) : BasePresenter<IProfessionView>() {

    fun getDataList(){
        // A new module is built for each call, and every update goes through getView()?, so
        // nothing happens if no view is attached.
        ProfessionModule(context = context).getDataList(object:
            ICallback<ResultArray<RESProfessionBean>> {
            override fun onStart() {
                getView()?.showLoading()
            }

            override fun onSuccess(data: ResultArray<RESProfessionBean>) {
                getView()?.getProfessionList(data.data!!)
            }

            override fun onFailure(msg: String) {
                getView()?.showToast(msg)
            }

            // Throwables from the request reach the view as a toast.
            override fun onError(t: Throwable) {
                getView()?.showToast(t.message ?: t.toString())
            }

            override fun onComplete() {
                getView()?.hideLoading()
            }

        })
    }
}
