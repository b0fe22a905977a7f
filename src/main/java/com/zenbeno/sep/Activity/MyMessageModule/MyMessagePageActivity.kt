/*
 * Shows the messages web page in a bridge WebView and turns its JavaScript calls into native
 * screens. The page is reloaded on every resume with the stored login token and the current
 * notification permission. Each type_message call opens a per-category screen that receives that
 * same token.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.NetworkUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.NotificationsCheckUtil
import com.zenbeno.sep.Utils.SPUtil
import kotlinx.android.synthetic.main.activity_my_message_page.*

class MyMessagePageActivity: BaseActivity() {
    // Login token read from SPUtil in initView. onResume puts it in the page URL, and each
    // type_message branch forwards it as an extra.
    var token = ""
    // Holds "1" or "0" for the notification permission and is recomputed on each resume before the
    // URL is built.
    var messageStatus = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }
    override fun initView() {
        token= SPUtil.getToken(this)
    }

    // Runs on every resume, so coming back to this screen, for example after the open_message
    // handler, reloads the page with a fresh messageStatus. With notifications enabled and token
    // abc the query ends in ?token=abc&messageStatus=1.
    override fun onResume() {
        super.onResume()
        val notificationEnabled = NotificationsCheckUtil.isNotificationEnabled(this)
        Log.e("xxxxxxxx","${notificationEnabled}")
        if (notificationEnabled){
            messageStatus = "1"
        }else{
            messageStatus = "0"
        }
        if (NetworkUtils.isConnected()) {
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.myMessages + "?token=${token}&messageStatus=${messageStatus}")
        } else {
            activity_jsbridge_bridgewebview.loadUrl("file:///android_asset/error.html")
        }
        // Clears the WebView cache, disk files included, after the load has been requested.
        activity_jsbridge_bridgewebview.clearCache(true)
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "我的消息"
        toolbar_center_img1.visibility = View.INVISIBLE
    }

    override fun initClick() {
        activity_jsbridge_bridgewebview.registerHandler("type_message", BridgeHandler { data, function ->
            Log.e("返回的数据", data)
            // data is a bare category string. A value not listed here does nothing, and the
            // callback function is never called.
            when (data) {
                "COURSE_NOTIFY" -> {
                    val intent = Intent(this,MyClassAlertPageActivity::class.java)
                    intent.putExtra("title","上课提醒")
                    intent.putExtra("token",token)
                    startActivity(intent)
                }
                "PUBLICITY_NOTIFY" -> {
                    // Announcement and payment notices both go to MySys2PageActivity, which picks
                    // its page by comparing this title exactly, so the strings must match there.
                    val intent = Intent(this,MySys2PageActivity::class.java)
                    intent.putExtra("title","公告通知")
                    intent.putExtra("token",token)
                    startActivity(intent)
                }
                "EXAM_NOTIFY" -> {
                    val intent = Intent(this,ExamReminderPageActivity::class.java)
                    intent.putExtra("title","考试提醒")
                    intent.putExtra("token",token)
                    startActivity(intent)
                }
                "PAY_NOTIFY" -> {
                    val intent = Intent(this,MySys2PageActivity::class.java)
                    intent.putExtra("title","付费通知")
                    intent.putExtra("token",token)
                    startActivity(intent)
                }
            }
        })

        activity_jsbridge_bridgewebview.registerHandler("open_message", BridgeHandler { data, function ->
            NotificationsCheckUtil.gotoNotificationSetting(this)
        })

    }

}
