/*
 * Shows the contact page in a bridged web view: with a connection it loads the web page with the
 * stored token as a query parameter, otherwise a bundled error page.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.NetworkUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil

class ConstractUsPageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

   /**
    * Read from SPUtil in initView and used only in the contact page URL.
    */
   var  token: String = ""
    override fun initView() {
        token = SPUtil.getToken(this)
        if (NetworkUtils.isConnected()) {
            findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl(Constant.baseUrl_h5 +Constant.contactUs+ "?token=$token")
        } else {
            findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl("file:///android_asset/error.html")
        }
        // Runs on both branches, right after the page load has been started.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).clearCache(true)

    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text = "联系我们"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
    }

    override fun initClick() {
    }
}
