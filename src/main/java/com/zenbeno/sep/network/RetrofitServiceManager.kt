/*
 * Supplies Retrofit service proxies for the app through one lazily created instance reached from
 * the companion. Each proxy comes from a Retrofit configured with the base URL from Constant, Gson
 * conversion, RxJava call adaptation and the mOkHttpClient inherited from BaseNet.
 */
package com.zenbeno.sep.network

import com.google.gson.Gson
import com.zenbeno.sep.Utils.Constant
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitServiceManager private constructor():BaseNet() {

    companion object {
        private var instance: RetrofitServiceManager?=null

         fun getInstance(): RetrofitServiceManager? {
            // Double-checked creation: the lock is taken only while the instance is still null.
            // The second check inside the lock stops two racing threads from both constructing an
            // instance.
            if (instance ==null){
                synchronized(RetrofitServiceManager::class.java){
                    if ( instance == null){
                        instance = RetrofitServiceManager()
                    }
                }
            }
            return instance
        }

        fun <T> getRetrofit(service: Class<T>): T {
            return getInstance()!!.innGetRetrofitServiceWithHeader(service)
        }

    }
    fun <T> innGetRetrofitServiceWithHeader(service: Class<T>):T{
        // A new Retrofit is built on every call, so each getRetrofit returns a fresh proxy, and
        // every proxy shares the same OkHttp client.
        var retrofit = Retrofit.Builder()
                .baseUrl(Constant.BaseUrl_Net)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mOkHttpClient)
                .build()

        return retrofit.create(service)
    }



}
