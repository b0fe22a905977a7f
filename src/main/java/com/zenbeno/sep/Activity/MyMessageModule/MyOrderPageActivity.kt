/*
 * Shows the orders web page and routes each order tapped in it to the pay, detail or
 * payment-failure screen. The activity is subscribed to the default EventBus from onCreate to
 * onDestroy. A PayFailEvent posted in that time is pushed back into the page through JavaScript so
 * the page can switch its order type.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.NetworkUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.google.gson.Gson
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.WaitPayPageActivity
import com.zenbeno.sep.Bean.DataBean.OrderNoBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.event.PayFailEvent
import kotlinx.android.synthetic.main.activity_my_message_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyOrderPageActivity: BaseActivity() {
    var token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
        // EventBus throws when the same subscriber is registered twice, hence the guard. onDestroy
        // undoes the registration so the bus stops referencing the finished activity.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Loads the page once, unlike the messages screen, which reloads on every resume. Later
     * changes reach the page through onGetMessage.
     */
    override fun initView() {
        token= SPUtil.getToken(this)
        if (NetworkUtils.isConnected()) {
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.myOrder + "?token=${token}")
        } else {
            activity_jsbridge_bridgewebview.loadUrl("file:///android_asset/error.html")
        }

        activity_jsbridge_bridgewebview.clearCache(true)
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "我的订单"
        toolbar_center_img1.visibility = View.INVISIBLE
    }

    override fun initClick() {
        activity_jsbridge_bridgewebview.registerHandler("order_detail", BridgeHandler { data, function ->
            Log.e("aaaa",data)
            // data is the order JSON, and status is compared as an integer. Status 0 opens the pay
            // screen, 3 or anything above 4 opens PayFailActivity, and any other value (1, 2, 4 or
            // negative) opens the detail screen. For example, status 3 fails the first test and
            // lands in the failure branch.
            var bean = Gson().fromJson(data, OrderNoBean::class.java)
            if (bean.status.toInt() != 3 && bean.status.toInt() <= 4){
                if (bean.status.toInt() == 0){
                    val intent = Intent(this, WaitPayPageActivity::class.java)
                    intent.putExtra("orderNo",bean.orderNo )
                    intent.putExtra("payType","1")
                    startActivity(intent)
                }else {
                    val intent = Intent(this, OrderDetailPageActivity::class.java)
                    // The whole JSON string, not just the order number, is passed as id.
                    intent.putExtra("id",data)
                    intent.putExtra("title","订单详情")
                    intent.putExtra("token",token)
                    startActivity(intent)
                }
            }else {
                val intent = Intent(this, PayFailActivity::class.java)
                intent.putExtra("id",bean.orderNo)
                intent.putExtra("token",token)
                intent.putExtra("tabItem",bean.tabItem)
                startActivity(intent)
            }

        })
    }
    /**
     * MAIN thread mode is needed because the handler touches the WebView. The event's type is
     * written straight into the script text, so it must form valid JavaScript, such as a number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PayFailEvent){
        activity_jsbridge_bridgewebview.evaluateJavascript("javascript:changeOrderType(${message.type})"){value: String? -> }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
}
