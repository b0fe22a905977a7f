/*
 * On each connectivity broadcast, posts an EventBus event whose message says the network is gone,
 * on Wi-Fi, or on mobile data.
 */
package com.zenbeno.sep.recever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.zenbeno.sep.Utils.isWifi
import com.zenbeno.sep.event.NetworkStateReciverEvent
import org.greenrobot.eventbus.EventBus

//网络变化时发出提示
class NetworkConnectChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // The disconnected case is checked first, so isWifi runs only on a connected network; any
        // other connected network gets the mobile-data message.
        EventBus.getDefault().post(NetworkStateReciverEvent(when {
            info == null || !info.isConnected -> "网络连接已断开，请检查网络"
            isWifi(context) -> "已连接到WiFi网络"
            else -> "正在使用移动网络，请注意流量消耗"
        }))
    }
}
