/*
 * ViewModel that loads the professional courses for the school name stored in preferences and
 * publishes them through data. A caller must first invoke the method named CouresPageViewModl with
 * a context and activity. That method stores them, logs the auth values and starts the request. On
 * success the course list is posted; on a failed flag or a network error a toast is shown and data
 * keeps its previous value.
 */
package com.zenbeno.sep.Activity.ViewModel

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Bean.DataBean.SelectAllProCourseDataBean
import com.zenbeno.sep.CallBack.SelectAllProCourseCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil

import okhttp3.Call

class CouresPageViewModl:ViewModel() {

    private lateinit var mContext: Context
    private lateinit var ac: Activity
    /**
     * Observers receive the course list here. postValue is used because the value arrives in an
     * HTTP callback.
     */
    var data = MutableLiveData<List<SelectAllProCourseDataBean.DataData>>()

    /**
     * This is an ordinary method, not a constructor. Calling selectAllProCourse before it throws,
     * because mContext is lateinit and is read for the school name.
     */
    fun CouresPageViewModl(context:Context,activity:Activity){
        this.mContext = context
        this.ac = activity
        Log.e("本地Basic", ""+Constant.basic)
        Log.e("本地tenant", "tenant "+Constant.tenant)
        Log.e("本地token", "Bearer "+SPUtil.getToken(mContext))

        selectAllProCourse()
    }


    //    查询专业课程
    fun selectAllProCourse() {
        OkHttpUtil.get()
            .url("${Constant.BaseUrl_Net}api/app/selectAllProCourseBySchoolName")
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer ${SPUtil.getToken(MyApplication.getInstance())}")
            .addParams(
                "schoolName",SPUtil.getSchoolName(mContext)
            )
            .build()
            .execute(object : SelectAllProCourseCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.show("专业课程数据请求异常")

                }

                override fun onResponse(response: SelectAllProCourseDataBean?, id: Int) {
                    Log.e("查询专业课程", "onResponse: ${Gson().toJson(response)}")
                    // Data is posted only when the success flag is true. Otherwise the same toast
                    // as for a network error is shown.
                    if (response!!.isIsSuccess) {
                        try{
                            // postValue can be called from any thread and delivers the value to
                            // observers on the main thread.
                            data.postValue(response!!.data)
                        }catch (e:Exception){

                        }

                    } else {
                        ToastUtils.show("专业课程数据请求异常")
                    }
                }
            })
    }

}
