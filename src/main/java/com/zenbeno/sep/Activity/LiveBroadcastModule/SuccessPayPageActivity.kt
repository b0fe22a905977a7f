/*
 * Shows the paid-order page for a given order number in a bridge web view and handles its two
 * buttons. "back_home" broadcasts a close event over EventBus before finishing, and "to_learn"
 * opens the live video screen for the course id that the page sends.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil
import kotlinx.android.synthetic.main.activity_my_message_page.*
import org.greenrobot.eventbus.EventBus

class SuccessPayPageActivity : BaseActivity() {
    var token: String = ""
    private var orderNo = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        token = SPUtil.getToken(this)
        val intent=intent
        // The caller must supply an "orderNo" extra, because the non-null assertion throws when it
        // is absent.
        orderNo=intent.getStringExtra("orderNo")!!
        activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.paySuccess +"?token="+token+"&orderNo="+orderNo)
        activity_jsbridge_bridgewebview.clearCache(true)
    }

    override fun iniToolBar() {
        toolbar_center_tv.setText("订单详情")
        toolbar_center_img1.setVisibility(View.INVISIBLE)
    }

    override fun initClick() {
        activity_jsbridge_bridgewebview.registerHandler("back_home", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                // Posted for EventBus subscribers elsewhere in the app, and this activity finishes
                // whether or not any subscriber receives the event.
                EventBus.getDefault().post(BaseSringDateBean("close","backHome"))
                finish()
            }
        })

        activity_jsbridge_bridgewebview.registerHandler("to_learn", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                Log.e("xxxxxxxxxxxxxx123",data)
                val intent:Intent=Intent(this@SuccessPayPageActivity,LiveVideoActivity::class.java)
                // The whole bridge payload is passed as the course id without parsing, so the page
                // must send the bare id string.
                intent.putExtra("courseId",data)
                startActivity(intent)
              finish()
            }
        })
    }
}
