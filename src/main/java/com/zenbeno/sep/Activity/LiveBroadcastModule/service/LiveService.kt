/*
 * Retrofit endpoints for course detail, chapters, user records, orders and exam periods; each
 * returns an RxJava 1 Observable that sends its request on subscription, with the braces in the
 * URL filled from @Path arguments and @Body objects serialized by the Retrofit instance's
 * converter.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.service

import com.zenbeno.sep.BaseZhou.BaseResult
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESChapterDataBean
import com.zenbeno.sep.Bean.DataBean.RESCurrentExamPeriod2Bean
import com.zenbeno.sep.Bean.DataBean.ResCourseDetailBean
import com.zenbeno.sep.Bean.RequestBean.AddOrderBean
import com.zenbeno.sep.Bean.RequestBean.UserRecordAddRecordBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

import rx.Observable

interface LiveService {
    @GET("api/app/getCourseDetail/{courseId}")
    fun getDetailData(@Path("courseId") courseId: String): Observable<ResultObject<ResCourseDetailBean>>

    @GET("api/app/chapter/{chapterId}")
    fun getChapterData(@Path("chapterId") chapterId: String): Observable<ResultObject<RESChapterDataBean>>

    @POST("api/app/userRecord/addRecord")
    fun addRecord(@Body bean:UserRecordAddRecordBean): Observable<BaseResult>

    @POST("api/app/order/addOrder")
    fun addOrder(@Body bean: AddOrderBean): Observable<BaseResult>

    /**
     * Retrofit rejects a null value in this map when it builds the request, so an absent parameter
     * must be left out rather than mapped to null.
     */
    @GET("api/app/currentExamPeriod")
    fun getCurrentExamPeriod(@QueryMap map: Map<String, String?>): Observable<ResultObject<RESCurrentExamPeriod2Bean>?>
}
