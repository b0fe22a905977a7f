/*
 * Rewrites every outgoing OkHttp request with JSON content headers, a basic Authorization value,
 * the tenant and a Bearer token read from stored preferences. Form and multipart bodies are then
 * rebuilt into fresh bodies, and form fields are logged. Any other body, such as a serialized
 * bean, goes out unchanged with the new headers.
 */
package com.zenbeno.sep.network

import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.LogUtil
import com.zenbeno.sep.Utils.SPUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class CommonInterceptor : Interceptor {
    init {
        LogUtil.log("BodyInterceptor", "Common拦截器初始化完成");
    }

    /**
     * addHeader appends rather than replaces, so a request that already carries Content-Type or
     * token sends both values; the rebuilt URL keeps the original scheme and host.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //1 获取原request
        val request = chain.request()

        //2 重构url
        val httpUrl = request.url()
            .newBuilder()
            .scheme(request.url().scheme())
            .host(request.url().host())
            .build()

        //3 重构request
        val newRequest = request.newBuilder()
            .method(request.method(), request.body())
            .url(httpUrl)
            .addHeader("Content-Type", "application/json")
            .addHeader("Accept", "application/json")
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant",Constant.tenant)
            .addHeader("token","Bearer "+SPUtil.getToken(MyApplication.getInstance()))
            .build()

        val body: RequestBody? = newRequest.body()
        val paramsBuilder = StringBuilder()

        // A request with no body goes straight to the header-only request.
        if (body != null) {

            var newBody: RequestBody? = null
            when (body) {
                is FormBody -> {
                    newBody = addParamsToFormBody(body, paramsBuilder)
                }
                is MultipartBody -> {
                    newBody = addParamsToMultipartBody(body, paramsBuilder)
                }
            }
            //重构request
            if (null != newBody) {

                // For a form with a=1 and b=2 this logs "&a=1&b=2"; a multipart copy logs an empty
                // line.
                LogUtil.log("BodyInterceptor", paramsBuilder.toString())
                val build = newRequest.newBuilder()
                    .url(newRequest.url())
                    .method(request.method(), newBody)
                    .build()

                return chain.proceed(build)
            }
        }

        //4 发起请求
        return chain.proceed(newRequest)
    }

    private fun addParamsToFormBody(body: FormBody, paramsBuilder: StringBuilder): FormBody {
        val formBuilder = FormBody.Builder()

        val size = body.size()
        for (i in 0 until size) {

            // addEncoded copies the already encoded pair so it is not encoded twice, while the log
            // uses the decoded name and value.
            formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i))
            // 记录参数用于日志输出
            paramsBuilder.append("&")
            paramsBuilder.append(body.name(i))
            paramsBuilder.append("=")
            paramsBuilder.append(body.value(i))
        }

        return formBuilder.build()
    }

    private fun addParamsToMultipartBody(body: MultipartBody,paramsBuilder: StringBuilder): MultipartBody {

        val multipartBodyBuilder = MultipartBody.Builder()
        // The copy is always FORM type, whatever type the original multipart body declared.
        multipartBodyBuilder.setType(MultipartBody.FORM)

        val size = body.size()
        for (i in 0 until size) {
            multipartBodyBuilder.addPart(body.part(i))
        }

        return multipartBodyBuilder.build()
    }
}
