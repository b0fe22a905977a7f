/*
 * Declares the Retrofit endpoints for the learning-record lists. Each method posts its request
 * bean as the JSON body and returns an rx Observable that emits the server's ResultObject wrapper.
 */
package com.zenbeno.sep.Activity.MyMessageModule.service

import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordCourseBean
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordShiTiBean
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordZuoYeBean
import com.zenbeno.sep.Bean.RequestBean.CourseListBean
import com.zenbeno.sep.Bean.RequestBean.LearningRecordCourseBean

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface LearningRecordService {

    @POST("api/app/userRecord/queryAllStudy")
    fun getCourseList(@Body bean: LearningRecordCourseBean): Observable<ResultObject<RESLearningRecordCourseBean>>


    /**
     * Posts to the same path as MyTiKuCeYanService.getMoNiList but parses the reply as
     * RESLearningRecordShiTiBean.
     */
    @POST("api/app/userRecord/appQueryExam")
    fun getShiTiList(@Body bean: CourseListBean): Observable<ResultObject<RESLearningRecordShiTiBean>>


    @POST("api/app/userRecord/queryAllHomework")
    fun getZuoYeList(@Body bean: LearningRecordCourseBean): Observable<ResultObject<RESLearningRecordZuoYeBean>>

}
