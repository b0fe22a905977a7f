/*
 * Shows one order's details in a bridged web view and turns the page's JavaScript calls into
 * native screens. The order number is parsed out of a JSON "id" extra and sent with the token in
 * the page URL. The same orderId and token are later handed on to the refund screen. Three bridge
 * handlers, registered in initClick, open the pay-confirm, video and refund screens. The activity
 * listens on EventBus from onCreate until onDestroy, and closes itself on a PayFailEvent or a
 * backHome/close message.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.WaitPayPageActivity
import com.zenbeno.sep.Bean.DataBean.OrderNoBean
import com.zenbeno.sep.Bean.DataBean.WaitOrderPayMessageBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.event.PayFailEvent
import kotlinx.android.synthetic.main.activity_my_message_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailPageActivity : BaseActivity() {
    /**
     * Raw "id" extra, which holds JSON rather than a bare order number; initView parses the
     * orderNo out of it into orderId.
     */
    var id = ""
    var title = ""
    var token = ""
    var orderId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    /**
     * Because it is sticky, a matching event already posted with postSticky is delivered as soon
     * as this activity registers, not only later posts; both name and id must match or the event
     * is ignored.
     */
    @Subscribe(sticky =true,threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseSringDateBean) {
        if ("backHome" == messageEvent.name) {
            if ("close" == messageEvent.id) {
                finish()
            }
        }
    }

    override fun initView() {
        // The !! makes a missing extra throw a NullPointerException here, before any page is
        // loaded.
        id = intent.getStringExtra("id")!!
        title = intent.getStringExtra("title")!!
        token = intent.getStringExtra("token")!!

        Log.e(
            "订单详情页界面",
            "initView: " + "${Constant.baseUrl_h5}" + Constant.orderInfo + "?orderNo=" + id
        )
        // For example, an id of {"orderNo":"123"} gives orderId "123" and a URL ending in
        // ?orderNo=123&token=<token>; malformed JSON makes Gson throw here.
        orderId = Gson().fromJson(id, OrderNoBean::class.java).orderNo
        activity_jsbridge_bridgewebview.loadUrl(
            "${Constant.baseUrl_h5}" + Constant.orderInfo + "?orderNo=" + orderId + "&token=" + token
        )
        //修改缓存问题
        activity_jsbridge_bridgewebview.clearCache(true)
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "订单详情"
        toolbar_center_img1.visibility = View.INVISIBLE
    }

    override fun initClick() {
        //继续支付到确认支付页
        activity_jsbridge_bridgewebview.registerHandler(
            "continueToPay_byOrderInfo",
            object : BridgeHandler {
                override fun handler(data: String, function: CallBackFunction) {
                    var orderbean = Gson().fromJson(data, WaitOrderPayMessageBean::class.java)
                    // These write the private fields declared below initClick, so they keep the
                    // last order the page asked to pay.
                    orderNo = orderbean.orderNo
                    payType = orderbean.payType

                    var intent = Intent(this@OrderDetailPageActivity, WaitPayPageActivity::class.java)
                    intent.putExtra("orderNo", orderNo)
                    intent.putExtra("payType", payType)
                    startActivity(intent)
                }
            })

        //课程详情到视频播放
        activity_jsbridge_bridgewebview.registerHandler(
            "courseDetail_byOrderInfo",
            object : BridgeHandler {
                override fun handler(data: String, function: CallBackFunction) {
                    Log.e("xxxxxx13", data.toString() + " 123")
                    var intent = Intent(
                        this@OrderDetailPageActivity,
                        LiveVideoActivity::class.java
                    )
                    // The bridge data is passed on unparsed as the course id.
                    intent.putExtra("courseId", data.toString())
                    startActivity(intent)
                }
            })

        //订单详情到退款
        activity_jsbridge_bridgewebview.registerHandler(
            "refund_orderinfo",
            object : BridgeHandler {
                override fun handler(data: String, function: CallBackFunction) {
                    Log.e("xxxxxx13", data.toString() + " 123")
                    var intent = Intent(this@OrderDetailPageActivity, RefundActivity::class.java)
                    // Passes the parsed orderId, not the raw JSON id extra.
                    intent.putExtra("id", orderId)
                    intent.putExtra("token", token)
                    startActivity(intent)
                }


            })

    }
    //定义变量
    private var orderNo = ""
    private var payType = ""

    /**
     * PayFailActivity posts this when the user leaves it, so the order detail page behind it
     * closes too; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程接收事件
    fun onGetMessage(message: PayFailEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
