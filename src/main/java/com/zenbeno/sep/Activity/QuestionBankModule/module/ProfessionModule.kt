/*
 * Fetches the list of majors for the school saved in preferences and passes each stage of that
 * request to a caller-supplied callback, with one AppSubscriber hook per ICallback method.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.module

import android.content.Context
import com.zenbeno.sep.Activity.QuestionBankModule.service.ProfessionService
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultArray
import com.zenbeno.sep.Bean.DataBean.RESProfessionBean
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.network.AppSubscriber
import com.zenbeno.sep.network.RetrofitServiceManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

class ProfessionModule(val context: Context) {

    //获取所有专业数据
    public fun getDataList(callback: ICallback<ResultArray<RESProfessionBean>>){
        val map = HashMap<String,String>()
        // The school name comes from saved preferences, so the result depends on whichever school
        // was stored for this context before the call.
        val schoolName: String = SPUtil.getSchoolName(context)
        map["schoolName"] = schoolName

        // The request runs on an IO thread and its events are delivered on the main thread, so the
        // callback can update views directly.
        RetrofitServiceManager.getRetrofit(ProfessionService::class.java)
            .getList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultArray<RESProfessionBean>>(false,context){
                override fun onMyStart() {
                    callback.onStart()
                }

                // Text failures and thrown errors reach the callback through different methods:
                // onFailure gets a message and onError gets the Throwable.
                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }

                override fun onMyNext(result: ResultArray<RESProfessionBean>) {
                    callback.onSuccess(result)
                }

            })
    }

}
