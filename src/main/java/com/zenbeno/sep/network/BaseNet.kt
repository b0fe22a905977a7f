/*
 * Each instance builds its own OkHttp client, whose calls pass CommonInterceptor and then
 * ReceivedCookiesInterceptor.
 */
package com.zenbeno.sep.network

import okhttp3.OkHttpClient

open class BaseNet {
    val mOkHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(CommonInterceptor())
        .addInterceptor(ReceivedCookiesInterceptor())
        .build()
}
