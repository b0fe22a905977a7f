/*
 * Asks the server for the payment result of an order and publishes whether it was bought through
 * isbuy, with a loading dialog shown during the request. showindialog is a toggle, so getPayResult
 * calls it once before sending and the response or error handler calls it again to close the
 * dialog. This pairing holds only if nothing else toggles the dialog in between.
 * PayPageViewModel(context) must run first, because the dialog is built from mContext.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.zenbeno.sep.Bean.DataBean.PayResultDataBean
import com.zenbeno.sep.CallBack.PayResultCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Views.MyDialogLoding

import okhttp3.Call

class PayPageViewModel:ViewModel() {
    private var mContext: Context? = null
    var myDialogLoding: MyDialogLoding? = null
    /**
     * Stores the context used to build the loading dialog, so call it before getPayResult and
     * again whenever the hosting screen changes.
     */
    fun PayPageViewModel(context: Context){
        // A dialog built from a previous context cannot be shown again, so it is rebuilt, and
        // shown again if a request still has it open.
        val wasShowing = mContext !== context && myDialogLoding?.isShowing() == true
        if (mContext !== context) myDialogLoding = null
        mContext = context
        if (wasShowing) showindialog()
    }
    // 加载框已显示则关闭，否则显示
    fun showindialog(){
        if (myDialogLoding != null){
            if (myDialogLoding!!.isShowing()) {
                myDialogLoding!!.dismiss()
            } else {
                myDialogLoding!!.show()
            }
        } else {
            myDialogLoding = MyDialogLoding(mContext)
            myDialogLoding!!.show()
        }
    }
    private val _isbuy = MutableLiveData<Boolean>()
    /**
     * postValue lets the network callback publish from any thread; if several values are posted
     * before the main thread runs, observers see only the last one.
     */
    fun _isBuy(s :Boolean){
        _isbuy.postValue(s)
    }
    val isbuy: LiveData<Boolean> get() = _isbuy

    fun getPayResult(orderNo:String) {
        showindialog()
        // For orderNo "A1" the URL is BaseUrl_Net + getPayResult + "/A1".
        var url = Constant.BaseUrl_Net + Constant.getPayResult + "/" + orderNo
        OkHttpUtil.get().url(url)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(
                MyApplication.getInstance()))
            .build().execute(object : PayResultCallback() {
                override fun onResponse(response: PayResultDataBean?, id: Int) {
                    showindialog()
                    Log.e("获取支付结果", "onResponse: "+Gson().toJson(response))
                    // Status 1 posts true and any other or missing status posts false; when the
                    // response is not a success nothing is posted, so isbuy keeps its previous
                    // value.
                    if (response!!.isIsSuccess){
                        try {
                            if (response.data.status != null){
                                if (response.data.status == 1){
                                    _isBuy(true)
                                } else {
                                    _isBuy(false)
                                }
                            }else {
                                _isBuy(false)
                            }
                        }catch (e:Exception){

                        }
                    }
                }

                // A failed request still toggles the dialog closed and reports the order as not
                // bought.
                override fun onError(call: Call, e: Exception, id: Int) {
                    showindialog()
                    _isBuy(false)
                    Log.e("获取支付结果", "onError: "+e)
                }
            })
    }
}
