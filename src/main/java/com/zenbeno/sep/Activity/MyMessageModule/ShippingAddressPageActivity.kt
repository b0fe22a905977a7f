/*
 * Shows the user's shipping address list as a web page in the bridge web view and routes the
 * page's bridge calls to native actions. The token comes from SPUtil. It is appended to the list
 * URL and handed to ShippingAddAddressPageActivity, both for adding through the toolbar icon and
 * for editing through edit_addresss. Address changes are broadcast on the default EventBus:
 * set_nevr posts a NevrBean and closes the list, while set_default and del_addresss post the same
 * RefreshEvent tag that the add/edit screen posts. The activity is registered on the bus from
 * initView to onDestroy, and any String event closes the screen.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.NetworkUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Bean.DataBean.NevrBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.event.RefreshEvent
import kotlinx.android.synthetic.main.activity_my_message_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShippingAddressPageActivity : BaseActivity() {
    var token = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        token = SPUtil.getToken(this)
        // Without a connection, a bundled error page is shown instead, so no token is sent.
        if (NetworkUtils.isConnected()) {
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.myAddress + "?token=$token")
        } else {
            activity_jsbridge_bridgewebview.loadUrl("file:///android_asset/error.html");
        }
        activity_jsbridge_bridgewebview.clearCache(true)
        Log.e("收货地址", ": " + Constant.baseUrl_h5 + Constant.myAddress)
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "收货地址"
        toolbar_center_img1.visibility = View.INVISIBLE
        // Unlike on the add/edit screen, the right icon is shown here and serves as the add
        // button.
        toolbar_right_img.visibility = View.VISIBLE
        toolbar_right_img.background = resources.getDrawable(R.mipmap.add_address)
    }

    override fun initClick() {
        activity_jsbridge_bridgewebview.registerHandler("edit_addresss", object : BridgeHandler {
            // The bridge data is passed on unchanged as the address id, and the edit screen sends
            // it to its page as addressId.
            override fun handler(data: String, function: CallBackFunction) {
                val intent = Intent(this@ShippingAddressPageActivity, ShippingAddAddressPageActivity::class.java)
                intent.putExtra("id", data)
                intent.putExtra("title", "修改收货地址")
                intent.putExtra("token", token)
                startActivity(intent)
            }
        })
        toolbar_right_img.setOnClickListener {
            val intent = Intent(this@ShippingAddressPageActivity, ShippingAddAddressPageActivity::class.java)
            intent.putExtra("title", "添加收货地址")
            intent.putExtra("token", token)
            startActivity(intent)
        }
        activity_jsbridge_bridgewebview.registerHandler("set_nevr", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                // The raw bridge data is wrapped in a NevrBean for subscribers, and then this list
                // closes.
                EventBus.getDefault().post(NevrBean(data))
                finish()
            }
        })
        activity_jsbridge_bridgewebview.registerHandler("set_default", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                // Both default changes and deletions post close_address_refresh, the same tag the
                // add/edit screen posts, so subscribers treat them alike.
                EventBus.getDefault().post(RefreshEvent("close_address_refresh"))
            }
        })
        activity_jsbridge_bridgewebview.registerHandler("del_addresss", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                EventBus.getDefault().post(RefreshEvent("close_address_refresh"))
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
