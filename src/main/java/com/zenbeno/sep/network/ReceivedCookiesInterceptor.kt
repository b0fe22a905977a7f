/*
 * An OkHttp interceptor that passes each request through unchanged. When the response carries
 * Set-Cookie headers, it saves them to the "config" SharedPreferences under the key "cookie".
 */
package com.zenbeno.sep.network

import android.content.Context
import com.zenbeno.sep.MyApplication
import okhttp3.Interceptor
import okhttp3.Response

class ReceivedCookiesInterceptor:Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var originalResponse = chain.proceed(chain.request());
        //这里获取请求返回的cookie
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            val cookies = HashSet<String>()
            for (header in originalResponse.headers("Set-Cookie")) {
                cookies.add(header)
            }
            // 保存cookie
            val context = MyApplication.getInstance()!!
            val preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            // The new set replaces any earlier stored set, so only the cookies from the latest
            // response that had any are kept. Duplicate header values collapse into one entry, and
            // commit writes synchronously.
            editor.putStringSet("cookie", cookies)
            editor.commit()
        }
        return originalResponse
    }
}
