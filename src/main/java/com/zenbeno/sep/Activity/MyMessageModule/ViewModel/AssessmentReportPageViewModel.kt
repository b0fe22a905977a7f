/*
 * Fetches the first page of assessment reports and tells observers only whether any records came
 * back. A loading dialog is shown while the request runs. The method named after the class binds
 * the context the dialog is built on and must be called before appReportByPage. showindialog
 * toggles the dialog, so each request calls it once at the start and once in whichever callback
 * ends the request. Results go out through the isData LiveData.
 */
package com.zenbeno.sep.Activity.MyMessageModule.ViewModel

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.zenbeno.sep.Bean.DataBean.AssessmentReportPageDataBean
import com.zenbeno.sep.Bean.RequestBean.AssessmentReportPageBean
import com.zenbeno.sep.CallBack.AssessmentReportCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Views.MyDialogLoding

import okhttp3.Call
import okhttp3.MediaType

class AssessmentReportPageViewModel : ViewModel() {
    /**
     * The context used to build the dialog; the binding method replaces it when a different
     * context is passed.
     */
    private var mContext: Context? = null
    var myDialogLoding: MyDialogLoding? = null
    fun AssessmentReportPageViewModel(context: Context) {
        // Example: a dialog is showing on the old context and a new context is passed. wasShowing
        // is then true, the dialog reference is dropped, and showindialog builds and shows a fresh
        // dialog on the new context. Passing the same context changes nothing.
        val wasShowing = mContext !== context && myDialogLoding?.isShowing == true
        if (mContext !== context) myDialogLoding = null
        mContext = context
        if (wasShowing) showindialog()
    }


    /**
     * Toggle: with no dialog yet it creates and shows one, a showing dialog is dismissed, and a
     * hidden one is shown again. Calls must come in pairs, or the dialog is left in the opposite
     * state.
     */
    fun showindialog() {
        if (myDialogLoding != null) {
            if (myDialogLoding!!.isShowing) {
                myDialogLoding!!.dismiss()
            } else {
                myDialogLoding!!.show()
            }
        } else {
            myDialogLoding = MyDialogLoding(mContext)
            myDialogLoding!!.show()
        }
    }


    private val _isdata = MutableLiveData<Boolean>()
    fun isData() : LiveData<Boolean> {
        return _isdata;
    }
    fun _isData(s:Boolean) {
        // postValue lets the network callback set the value from any thread; observers receive the
        // latest value on the main thread.
        _isdata.postValue(s)
    }

    fun appReportByPage() {
        // This first toggle shows the dialog; onResponse or onError toggles it again to hide it.
        showindialog()
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net+Constant.getAppReportByPage)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .content(
                Gson().toJson(
                    AssessmentReportPageBean(
                        1,
                        AssessmentReportPageBean.MapBean(),
                        AssessmentReportPageBean.ModelBean(),
                        "descending",
                        10,
                        "id"
                    )
                )
            )
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(
                object : AssessmentReportCallback() {
                    override fun onResponse(
                        response: AssessmentReportPageDataBean?,
                        id: Int
                    ) {
                        showindialog()
                        Log.e("获取考核报告", "onResponse: "+Gson().toJson(response) )
                        val isSuccess: Boolean = response!!.isIsSuccess
                        if (isSuccess) {
                            try {
                                // Posts false for an empty records list and true otherwise.
                                // Nothing is posted when isSuccess is false or the request fails,
                                // so observers keep their last value.
                                if (response.getData().getRecords().size == 0) {

                                    _isData(false)
                                } else {
                                    _isData(true)
                                }
                            }catch ( e:Exception){

                            }
                        }
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {
                        showindialog()
                        Log.e("获取考核报告", "onError: "+e )
                    }
                }
            )
    }
}
