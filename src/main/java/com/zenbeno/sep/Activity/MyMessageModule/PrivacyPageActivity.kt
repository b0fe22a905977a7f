/*
 * Shows the privacy-policy web page in the shared bridge web view layout, with the stored token
 * appended to the URL. It registers no bridge handlers, so the page cannot call back into the app.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.os.Bundle
import android.util.Log
import android.view.View

import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil

import kotlinx.android.synthetic.main.activity_my_message_page.*

/**
 *@Description:隐私政策
 */
class PrivacyPageActivity : BaseActivity() {
    var token: String = ""
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }
    override fun initView() {
        token = SPUtil.getToken(this)
        activity_jsbridge_bridgewebview.apply {
            //隐私政策
            loadUrl(Constant.baseUrl_h5+Constant.privacy+"?token=$token")
        }.clearCache(true)
        // The logged URL leaves out the token query parameter that the loaded URL carries.
        Log.e("隐私政策", ": ${Constant.baseUrl_h5+Constant.privacy}", )

    }
    // Sets the toolbar title and hides the toolbar image.
    override fun iniToolBar() {
        toolbar_center_tv.text = "隐私政策"
        toolbar_center_img1.visibility = View.INVISIBLE
    }
    override fun initClick() {
        }
    }
