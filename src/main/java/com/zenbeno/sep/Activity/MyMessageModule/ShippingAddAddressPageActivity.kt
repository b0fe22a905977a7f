/*
 * Hosts the web page for adding or editing a shipping address in the bridge web view. It picks the
 * page from the title extra and passes the token extra in the query string. The page reports
 * completion through the close_addresss bridge handler, which may post a RefreshEvent to the
 * default EventBus and then closes the screen two seconds later. The activity stays registered on
 * the bus from initView until onDestroy, and any String event received in that time also finishes
 * it.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Bean.DataBean.CloseAddressResultBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.event.RefreshEvent
import kotlinx.android.synthetic.main.activity_my_message_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShippingAddAddressPageActivity : BaseActivity() {
    var title = ""
    var token = ""
    var id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Both the title and token extras are required, and a missing one makes the !! throw. The
        // toolbar later shows this title, so it has to be read before iniToolBar uses it.
        title = intent.getStringExtra("title")!!
        token = intent.getStringExtra("token")!!
        // Only these two exact titles load a page. Any other title leaves the web view empty,
        // although its cache is still cleared below.
        if (title.equals("修改收货地址")){
            // The id extra is read only in edit mode and is sent to the page as addressId.
            id = intent.getStringExtra("id")!!
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5+Constant.modify+"?addressId=${id}&token=$token")
            Log.e("修改收货地址", ": "+Constant.baseUrl_h5+Constant.modify+"?id=${id}" )
        }else if (title.equals("添加收货地址")){
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5+Constant.addAddress+"?token=$token")
            Log.e("添加收货地址", ": "+Constant.baseUrl_h5+Constant.addAddress )
        }
        activity_jsbridge_bridgewebview.clearCache(true)
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = title
        toolbar_center_img1.visibility = View.INVISIBLE
        toolbar_right_img.visibility = View.GONE
    }

    override fun initClick() {
        activity_jsbridge_bridgewebview.registerHandler("close_addresss",object : BridgeHandler{
            override fun handler(data: String?, function: CallBackFunction?) {
                Log.e("aaaa", data)
                val closeAddressResultBean = Gson().fromJson(data, CloseAddressResultBean::class.java)
                // Only a defaultStatus of 1 posts the refresh event; the screen closes either way.
                if (closeAddressResultBean.defaultStatus == 1){
                   EventBus.getDefault().post(RefreshEvent("close_address_refresh"))
                }
                try {
                    // 延迟两秒关闭页面
                    Handler().postDelayed({
                        finish()
                    }, 2000)
                } catch (e: Exception) {
                    Log.e("close_addresss", "handler: $e")
                }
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
