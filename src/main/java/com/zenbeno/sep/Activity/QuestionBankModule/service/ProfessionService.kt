/*
 * Retrofit contract for the majors request: a GET whose query parameters come from the passed map,
 * returned as an RxJava Observable.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.service

import com.zenbeno.sep.BaseZhou.ResultArray
import com.zenbeno.sep.Bean.DataBean.RESProfessionBean
import retrofit2.http.GET
import retrofit2.http.QueryMap
import rx.Observable

interface ProfessionService {

    @GET("api/app/selectAllProCourseBySchoolName")
    fun getList(@QueryMap map: MutableMap<String,String>): Observable<ResultArray<RESProfessionBean>>
}
