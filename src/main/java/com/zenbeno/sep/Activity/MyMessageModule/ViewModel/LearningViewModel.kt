/*
 * Sends a POST for one page of learning courses with the basic, tenant and bearer-token headers.
 * The body is built from current, a null, "descending", 10 and "id".
 */
package com.zenbeno.sep.Activity.MyMessageModule.ViewModel

import android.app.Activity
import android.content.Context

import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.zenbeno.sep.Bean.DataBean.LiveDataBean
import com.zenbeno.sep.Bean.RequestBean.LivePageBean
import com.zenbeno.sep.CallBack.LivePageDataCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil

import okhttp3.Call
import okhttp3.MediaType

class LearningViewModel : ViewModel() {
    private var ac: Activity? = null
    private var mContext: Context? = null

    /**
     * current goes into the request body unchanged; the serialized LivePageBean is posted as UTF-8
     * JSON.
     */
    fun getLearningCourseData(current:Int) {
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.learningCoursee)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .content(Gson().toJson( LivePageBean(current,null,"descending",10,"id")))
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(
                object : LivePageDataCallback() {
                    override fun onResponse(
                        response: LiveDataBean?,
                        id: Int
                    ) {
                        try {
                            response!!.isIsSuccess
                        } catch (e: Exception) {
                        }
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {
                    }
                }
            )
    }
}
