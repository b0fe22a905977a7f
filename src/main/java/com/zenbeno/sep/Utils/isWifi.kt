package com.zenbeno.sep.Utils

import android.content.Context
import android.net.ConnectivityManager

//当前是否连接 WiFi
fun isWifi(context: Context): Boolean {
    val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
    return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
}
