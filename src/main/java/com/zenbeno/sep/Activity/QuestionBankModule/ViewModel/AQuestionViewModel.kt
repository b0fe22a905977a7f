/*
 * Fetches one question by id and publishes its data bean through the Datas LiveData for observers.
 * It sends the same headers and checks the same success flag as the fragment version of this
 * request. A failed call or an unsuccessful flag shows a toast and leaves Datas unchanged. An
 * empty id makes no request.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.ViewModel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Bean.DataBean.QuestionByIDDataBean
import com.zenbeno.sep.CallBack.QuestionByIDDataBeanCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil

import okhttp3.Call

class AQuestionViewModel : ViewModel() {
    /**
     * Holds no value until the first successful response.
     */
    var Datas: MutableLiveData<QuestionByIDDataBean.DataData> = MutableLiveData()

    fun getQuestionInfo(id :String){
        if(id.isEmpty()) return
        val okHttpUtil = OkHttpUtil.get()
            .url(Constant.BaseUrl_Net+ Constant.getQuestionById+"/"+id)
            .addHeader("Authorization",Constant.basic)
            .addHeader("tenant",Constant.tenant)
            .addHeader("token","Bearer "+ SPUtil.getToken(MyApplication.getInstance()))
        okHttpUtil.build()
            .execute(object : QuestionByIDDataBeanCallback(){
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }

                override fun onResponse(response: QuestionByIDDataBean?, id: Int) {
                    Log.e("查询试题信息","onResponse: "+ Gson().toJson(response))
                    if (response!!.isIsSuccess){
                        try {
                            // postValue can be called from the callback's thread; if two results
                            // are posted before the main thread runs, observers get only the last
                            // one.
                            Datas.postValue(response.data)
                        }catch (e : Exception){
                        }
                    }else{
                        ToastUtils.show("试题信息数据请求异常")
                    }
                }

            })


    }
}
