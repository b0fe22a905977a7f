/*
 * Retrofit endpoint that posts to the same path as LearningRecordService.getShiTiList but maps the
 * reply to RESMyTiKuCeYanFragmentBean instead.
 */
package com.zenbeno.sep.Activity.MyMessageModule.service

import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean
import com.zenbeno.sep.Bean.RequestBean.CourseListBean

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface MyTiKuCeYanService {

    @POST("api/app/userRecord/appQueryExam")
    fun getMoNiList(@Body bean: CourseListBean): Observable<ResultObject<RESMyTiKuCeYanFragmentBean>>

}
