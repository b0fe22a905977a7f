/*
 * Declares the Retrofit endpoints that BaseModule calls. Each method POSTs its bean as the request
 * body and returns an RxJava 1 Observable of a BaseResult wrapper, which AppSubscriber unpacks.
 */
package com.zenbeno.sep.network

import com.zenbeno.sep.BaseZhou.Result2Array
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESCourseRecordBean
import com.zenbeno.sep.Bean.DataBean.RESGetScoreDataBean
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.Bean.RequestBean.CourseCommonBean
import com.zenbeno.sep.Bean.RequestBean.CourseListBean
import com.zenbeno.sep.Bean.RequestBean.LearningRecordCourseBean
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/**
 * The paths have no leading slash, so Retrofit resolves them against the base URL of the instance
 * that RetrofitServiceManager builds.
 */
interface BaseService {

    /**
     * /api/app/course/exam/list
     */
    @POST("api/app/course/exam/list")
    abstract fun getExamList(@Body bean: LearningRecordCourseBean?): Observable<ResultObject<RESMyExamPageBean>>


    /**
     * 获取成绩
     */
    @POST("api/app/userRecord/getScore")
    abstract fun getScoreData(@Body bean: CourseListBean.ModelData?): Observable<ResultObject<RESGetScoreDataBean>>


    /**
     *1、答题获取试卷答题明细 /api/app/userRecord/appQueryExamList
     */
    @POST("api/app/userRecord/appQueryExamList")
    abstract fun getAppQueryExamList(@Body bean: CourseCommonBean?): Observable<Result2Array<RESCourseRecordBean>>

}
