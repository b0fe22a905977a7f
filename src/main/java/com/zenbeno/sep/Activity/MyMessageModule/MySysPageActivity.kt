/*
 * Shows a system message page loaded from the plain base URL, with the id, title and token extras
 * as query parameters. It also answers the page's system_message bridge calls.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.os.Bundle
import android.util.Log
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.google.gson.Gson
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Bean.BaseBean.JsMessageBean
import kotlinx.android.synthetic.main.activity_my_message_page.*

class MySysPageActivity : BaseActivity() {
    var id = ""
    var title = ""
    var token = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        id = intent.getStringExtra("id")
        title = intent.getStringExtra("title")
        token = intent.getStringExtra("token")
        // The three extras are inserted into the query as they are, so the URL depends on the
        // launching screen supplying all of them.
        activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl + Constant.sys + "?id=${id}&title=${title}&token=${token}")
        activity_jsbridge_bridgewebview.clearCache(true)
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "系统消息"
        toolbar_center_img1.visibility = View.INVISIBLE
    }

    override fun initClick() {
        activity_jsbridge_bridgewebview.registerHandler("system_message", BridgeHandler { data, function ->
            Log.e("返回的数据", "handler: ${Gson().fromJson(data, JsMessageBean::class.java)}")
            val param  = Gson().fromJson(data, JsMessageBean::class.java).param
                // The page may call without a callback. When one is given, it always receives the
                // same fixed reply, whatever the message content.
                if (function != null) {
                    function.onCallBack("这是我返回给你的值hhh")
                }
        })
    }
}
