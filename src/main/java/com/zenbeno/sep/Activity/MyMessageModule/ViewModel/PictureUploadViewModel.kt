/*
 * Uploads a local image as a base64 data URI and publishes the URL the server returns through the
 * isUpload LiveData. A loading dialog is shown while the request runs. The method named after the
 * class must be called with the activity before upload, because showindialog builds the dialog on
 * that context. On success the URL is posted; an unsuccessful response or a request error shows a
 * toast instead and posts nothing.
 */
package com.zenbeno.sep.Activity.MyMessageModule.ViewModel

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Bean.DataBean.UploadDataBean
import com.zenbeno.sep.Bean.RequestBean.UploadAppBean
import com.zenbeno.sep.CallBack.UploadDataCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Views.MyDialogLoding

import okhttp3.Call
import okhttp3.MediaType

/**
 * The dialog is built on the context given to PictureUploadViewModel(context), the activity.
 */
class PictureUploadViewModel : ViewModel() {
    private var mContext: Context? = null
    var myDialogLoding: MyDialogLoding?= null
    /**
     * Rebinding to a new context while the dialog is showing drops the old reference and shows a
     * new dialog on the new context; passing the same context leaves everything unchanged.
     */
    fun PictureUploadViewModel(context: Context) {
        val wasShowing = mContext !== context && myDialogLoding?.isShowing == true
        if (mContext !== context) myDialogLoding = null
        mContext = context
        if (wasShowing) showindialog()
    }
    private val _isUpload = MutableLiveData<String>()
    fun isUpload(): LiveData<String> {
        return _isUpload
    }
    /**
     * GlideUtil reads the file at path and base64-encodes it. The result gets a JPEG data-URI
     * prefix and is sent as UploadAppBean JSON.
     */
    fun upload(path: String) {
        // Shows the dialog; each callback calls showindialog once more to hide it.
        showindialog()
        OkHttpUtil.postString()
            .url( Constant.BaseUrl_Net+Constant.uploadApp)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .content(Gson().toJson(UploadAppBean("data:image/jpeg;base64,"+ GlideUtil.imageToBase64(path))))
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : UploadDataCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    Log.e("图片上传", "onResponse: onError"+Gson().toJson(e))
                    ToastUtils.show("图片上传失败")
                    showindialog()
                }

                override fun onResponse(
                    response: UploadDataBean,
                    ids: Int
                ) {
                    Log.e("图片上传", "onResponse: onResponse"+Gson().toJson(response))
                    showindialog()
                    if (response.isIsSuccess) {
                        // postValue delivers the URL to observers on the main thread from
                        // whichever thread runs the callback.
                        _isUpload.postValue(response.data.url)
                    } else {
                        ToastUtils.show("图片上传失败")
                    }
                }
            })
    }

    /**
     * Toggle: it creates and shows the dialog when there is none, dismisses it when it is showing,
     * and shows it when it is hidden. The call in upload and the one in the callback must
     * therefore pair up.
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


}
