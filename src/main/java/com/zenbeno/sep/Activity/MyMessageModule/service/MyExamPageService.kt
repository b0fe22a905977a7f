/*
 * Retrofit endpoint for the exam page list: the request bean is posted as the JSON body, and the
 * reply arrives through an rx Observable of ResultObject.
 */
package com.zenbeno.sep.Activity.MyMessageModule.service

import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.Bean.RequestBean.LearningRecordCourseBean

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface MyExamPageService {

    @POST("api/app/course/exam/list")
    fun getList(@Body bean: LearningRecordCourseBean): Observable<ResultObject<RESMyExamPageBean>>

}
