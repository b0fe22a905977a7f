/*
 * Shows the exam-reminder H5 page, with the token and the toolbar title taken from the launching
 * intent's extras. The page's exam_detail bridge call opens MyExamActivity and closes this screen.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant

class ExamReminderPageActivity : BaseActivity() {
    var pageTitle = ""
    var token = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        // Prefixing with "" turns a missing extra into the text "null", so neither field is ever
        // null.
        pageTitle = "" + intent.getStringExtra("title")
        token = "" + intent.getStringExtra("token")
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl(Constant.baseUrl_h5+ Constant.testAlert+"?token="+token)
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).clearCache(true)
    }

    override fun iniToolBar() {
        // This shows pageTitle as set in initView; if it ran before initView, the title would be
        // empty.
        findViewById<TextView>(R.id.toolbar_center_tv).text = pageTitle
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
    }

    override fun initClick() {
        // The payload and the callback are ignored; any exam_detail call opens the exam list and
        // finishes this page.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler("exam_detail", object : BridgeHandler{
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    startActivity(Intent(this@ExamReminderPageActivity,MyExamActivity::class.java))
                    finish()
                }catch (e: Exception){}
            }
        })
    }
}
