/*
 * Shows a refund-detail web page for one order and, whenever the user leaves it, posts a
 * PayFailEvent so subscribers such as OrderDetailPageActivity finish. The event carries the
 * tabItem extra when leaving by the toolbar or system back, and "1" when the page calls
 * refund_revoke.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.os.Bundle
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.NoDoubleClickListener
import com.zenbeno.sep.event.PayFailEvent
import kotlinx.android.synthetic.main.activity_my_message_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayFailActivity : BaseActivity() {
    var id:String=""
    var token:String = ""
    var tabItem :String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }
    override fun initView() {
        // All three extras are required; !! throws if any is absent.
        id = intent.getStringExtra("id")!!
        token = intent.getStringExtra("token")!!
        tabItem = intent.getStringExtra("tabItem")!!

        // Unlike OrderDetailPageActivity, the id extra is used here directly as the order number,
        // with no JSON parsing.
        activity_jsbridge_bridgewebview.loadUrl( "${Constant.baseUrl_h5}"+ Constant.payfail+ "?orderNo=" + id+"&token="+token)
        //修改缓存问题
        activity_jsbridge_bridgewebview.clearCache(true)
    }


    override fun iniToolBar() {
        toolbar_center_tv.text="退款详情"
        toolbar_center_img1.visibility=View.INVISIBLE

        toolbar_left_img.setOnClickListener(object: NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                // Posted before finish so subscribers close along with this page.
                EventBus.getDefault().post(PayFailEvent(tabItem))
                finish()
            }

        })
    }

    override fun initClick() {
        activity_jsbridge_bridgewebview.registerHandler("refund_revoke",object: BridgeHandler{
            override fun handler(data: String, function: CallBackFunction) {
                EventBus.getDefault().post(PayFailEvent("1"))
                finish()
            }

        })
    }

    override fun onBackPressed() {
        // Posted after super, while the activity is already finishing but still registered until
        // onDestroy.
        super.onBackPressed()
        EventBus.getDefault().post(PayFailEvent(tabItem))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程接收事件
    fun onGetMessage(message: PayFailEvent){

    }
}
