/*
 * Declares the Retrofit endpoints that CommonModule calls. Each returns an RxJava Observable that
 * performs its request only when subscribed. Paths are relative to the base URL set in
 * RetrofitServiceManager. The POST methods send a Gson-serialised body and the GET methods send
 * query maps.
 */
package com.zenbeno.sep.network

import com.zenbeno.sep.BaseZhou.BaseResult
import com.zenbeno.sep.BaseZhou.BaseResult2
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.GuideInfoBean
import com.zenbeno.sep.Bean.DataBean.UploadDataBean
import com.zenbeno.sep.Bean.DataBean.UserInfoDataBean
import com.zenbeno.sep.Bean.RequestBean.ChangeUserInfoBean
import com.zenbeno.sep.Bean.RequestBean.UploadAppBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import rx.Observable

interface CommonService {
    @POST("api/app/attachment/uploadApp")
    fun upLoadFile(@Body file:UploadAppBean): Observable<ResultObject<UploadDataBean.DataData>>

    @GET("api/app/userinfo/checkFace")
    fun checkFace(@QueryMap map :Map<String,String>):Observable<BaseResult2>

    /**
     * Every entry in map is appended as a query parameter, so an empty map leaves the URL
     * unchanged.
     */
    @GET("api/app/userinfo/getUserInfo")
    fun getUserInfo(@QueryMap map :Map<String,String>):Observable<ResultObject<UserInfoDataBean.DataData>>

    @GET("api/app/userinfo/getUserGuideInfo")
    fun getUserGuideInfo(@QueryMap map :Map<String,String>):Observable<ResultObject<GuideInfoBean>>

    @POST("api/app/userinfo/updateUserInfo")
    fun changeUserInfo(@Body bean: ChangeUserInfoBean):Observable<BaseResult>
}
