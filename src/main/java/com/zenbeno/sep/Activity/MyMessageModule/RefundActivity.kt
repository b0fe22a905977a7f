/*
 * Shows the refund-request web page for the order id passed in the intent. When the page calls
 * "refund_submit", this activity opens PayFailActivity with the same id and token and tabItem "3".
 * It stays open until a PayFailEvent arrives over EventBus and then finishes. It registers with
 * EventBus in onCreate, guarded against double registration, and unregisters in onDestroy.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.event.PayFailEvent

import kotlinx.android.synthetic.main.activity_my_message_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@Description:退款申请
 */
class RefundActivity : BaseActivity() {
    var id: String = ""
    var token: String = ""
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

    }
    override fun initView() {
        // Both the "id" and "token" extras are required; if the caller leaves either out, the !!
        // throws.
        id = intent.getStringExtra("id")!!
        token = intent.getStringExtra("token")!!
        activity_jsbridge_bridgewebview.apply {
            // Inside apply, a bare id would resolve to the web view's own View id, so the
            // activity's order id is named explicitly.
            loadUrl(Constant.baseUrl_h5+Constant.refund+"?orderNo="+this@RefundActivity.id+"&token="+token)
        }.clearCache(true)
    }
    override fun iniToolBar() {
        toolbar_center_tv.text = "退款申请"
        toolbar_center_img1.visibility = View.INVISIBLE
    }
    override fun initClick() {
        activity_jsbridge_bridgewebview.apply {
        //退款申请提交
            registerHandler("refund_submit",object :BridgeHandler{
                // The data is only logged and the callback is never invoked, so the page gets no
                // reply to its submit.
                override fun handler(data: String, function: CallBackFunction) {
                    Log.e("xxxxxx13",data+" 123")
                    val intent = Intent(this@RefundActivity, PayFailActivity::class.java)
                    intent.putExtra("id",this@RefundActivity.id)
                    intent.putExtra("token",token)
                    intent.putExtra("tabItem","3")
                    startActivity(intent)
                }

            })
        }
    }
    /**
     * Any PayFailEvent posted while this activity is registered closes it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PayFailEvent) {
        finish()
    }


    /**
     * Unregisters so that events posted after destruction no longer reach this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
}
