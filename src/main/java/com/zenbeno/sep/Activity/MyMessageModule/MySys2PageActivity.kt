/*
 * Shows one of three notice web pages, chosen by the title extra: payment notices, the
 * announcement list, or a single announcement. Bridge handlers are registered in initView, and
 * only for the page that was loaded. The announcement list reopens this same activity with the
 * detail title and an id to show one item.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import kotlinx.android.synthetic.main.activity_my_message_page.*

class MySys2PageActivity : BaseActivity() {
    var title = ""
    var token = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        // Both values come from the launching screen, either MyMessagePageActivity or this
        // activity's own notice_detail handler.
        title = intent.getStringExtra("title") + ""
        token = intent.getStringExtra("token") + ""

        // These titles must equal the ones sent by MyMessagePageActivity and by the notice_detail
        // handler below. The checks are separate ifs, but at most one can match a given title.
        if ("付费通知".equals(title)) {
            toolbar_center_tv.text = "付费通知"
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.payInfo + "?token=${token}")
            activity_jsbridge_bridgewebview.registerHandler("order_detail", BridgeHandler { data, function ->
                try {
                    val intent = Intent(this, OrderDetailPageActivity::class.java)
                    intent.putExtra("id",data)
                    intent.putExtra("title","订单详情")
                    intent.putExtra("token",token)
                    startActivity(intent)
                }catch (error: Exception){
                    Log.e("订单详情","handler: $error")
                }
            })
        }

        if ("公告通知".equals(title)){
            toolbar_center_tv.text = "公告通知"
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.notice + "?token=${token}")
            activity_jsbridge_bridgewebview.registerHandler("notice_detail", BridgeHandler { data, function ->
                try {
                    val intent = Intent(this, MySys2PageActivity::class.java)
                    intent.putExtra("id",data)
                    intent.putExtra("title","公告通知详情")
                    intent.putExtra("token",token)
                    startActivity(intent)
                }catch (error: Exception){

                }
            })
        }

        if ("公告通知详情".equals(title)){
            // If the id extra is missing, the string template writes the text null into the query.
            val id = intent.getStringExtra("id")
            Log.e("TAG", "initView: ${Constant.baseUrl_h5 + Constant.noticeMessage+"?noticeId=${id}"}" )
            toolbar_center_tv.text = "公告通知详情"
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.noticeMessage+"?noticeId=${id}&token=${token}")
        }

        activity_jsbridge_bridgewebview.clearCache(true)
    }

    override fun iniToolBar() {
        // The toolbar text is set by the matching branch in initView. This only hides the icon.
        toolbar_center_img1.visibility = View.INVISIBLE
    }

    override fun initClick() {

    }
}
