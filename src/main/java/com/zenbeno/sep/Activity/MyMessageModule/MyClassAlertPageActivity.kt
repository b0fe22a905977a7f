/*
 * Loads a web page into the bridge WebView using the token passed in the intent, and lets the page
 * open the live broadcast list through a bridge handler. The title extra is kept in a field for
 * the toolbar.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveBroadcastListPageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import kotlinx.android.synthetic.main.activity_my_message_page.*

class MyClassAlertPageActivity : BaseActivity() {

    var title: String = ""
    var token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        title = intent.getStringExtra("title") ?: ""
        // The token extra is required: if it is missing, the !! throws and initView stops here.
        token = intent.getStringExtra("token")!!
        // The URL is the h5 base plus the class alert path, with the token appended unchanged as
        // the query value.
        activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5+Constant.classAlert+"?token=$token")
        activity_jsbridge_bridgewebview.clearCache(true)//清除缓存
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = title
        toolbar_center_img1.visibility = View.INVISIBLE
    }

    override fun initClick() {
        // The page calls "class_detail" to open LiveBroadcastListPageActivity. The data and the
        // callback are not used, so the page gets no reply.
        activity_jsbridge_bridgewebview.registerHandler("class_detail",object :BridgeHandler{
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    val intent = Intent(this@MyClassAlertPageActivity, LiveBroadcastListPageActivity::class.java)
                    startActivity(intent)
                }catch (e:Exception){

                }
            }
        })
    }
}
