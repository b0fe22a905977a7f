/*
 * Shows the user agreement page in a bridge web view and sets the toolbar title. The page is
 * loaded from the H5 base URL plus the agreement path, with the saved token appended as a query
 * parameter.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil

class UserAgreePageActivity : BaseActivity() {
    var token=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        // The token is read again on every initView call, so the URL carries the token stored at
        // that moment.
        token= SPUtil.getToken(this)
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl(Constant.baseUrl_h5+Constant.userAgreement+"?token="+token)
        // The cache is cleared together with its disk files after the load has been issued.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).clearCache(true);
        // The logged URL leaves out the token query.
        Log.e("用户协议", ": "+Constant.baseUrl_h5+Constant.userAgreement )
    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text="用户协议"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
    }

    /**
     * The screen registers no click handlers.
     */
    override fun initClick() {
    }
}
