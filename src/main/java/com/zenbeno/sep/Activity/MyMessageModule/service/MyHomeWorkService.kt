/*
 * Retrofit endpoints for the homework screens: a GET returns a list of RESMyHomeWorkScreenBean
 * course entries, and a POST returns homework records for a CourseListBean request.
 */
package com.zenbeno.sep.Activity.MyMessageModule.service

import com.zenbeno.sep.BaseZhou.ResultArray
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkFragmentBean
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkScreenBean
import com.zenbeno.sep.Bean.RequestBean.CourseListBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

import rx.Observable

interface MyHomeWorkService {

    /**
     * Each map entry becomes one query parameter; the reply is wrapped in ResultArray rather than
     * ResultObject.
     */
    @GET("api/course/course/user/courseInfo")
    fun getList(@QueryMap  params:Map<String, String>): Observable<ResultArray<RESMyHomeWorkScreenBean>>


    @POST("api/app/userRecord/homeWorkRecord")
    fun getZuoYeList(@Body bean:CourseListBean): Observable<ResultObject<RESMyHomeWorkFragmentBean>>
}
