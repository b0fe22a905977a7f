/*
 * Shows an unpaid order in a bridged WebView and lets that page drive payment, order cancellation
 * and address changes. initView registers for EventBus, reads the token and the orderNo and
 * payType extras, and loads the H5 page with them as query parameters. The JS handlers set up in
 * initClick take JSON from the page: "continue_topay" stores the order data and starts Alipay or
 * WeChat Pay. A successful SDK payment asks PayPageViewModel for the server result, which returns
 * through isbuy into payResultJump. NevrBean events are forwarded into the page by sendAdd, and
 * the EventBus registration lasts until onDestroy.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel.PayPageViewModel
import com.zenbeno.sep.Activity.MyMessageModule.ShippingAddAddressPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.ShippingAddressPageActivity
import com.zenbeno.sep.Bean.DataBean.CancelOrderMessageBean
import com.zenbeno.sep.Bean.DataBean.NevrBean
import com.zenbeno.sep.Bean.DataBean.OrderPayMessageBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.aliapi.Alipay
import com.zenbeno.sep.wxapi.WXPay

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WaitPayPageActivity : BaseActivity() {

    /**
     * Read from SPUtil in initView, then sent as a URL parameter and as an extra to the
     * add-address screen.
     */
    var token = ""

    /**
     * Stays empty until the page calls "continue_topay"; it is the payment string given to both
     * payment SDK wrappers.
     */
    private var orderInfo: String = ""
    /**
     * Starts as the intent extra and is replaced by whatever orderNo the page sends; used for the
     * result query and the success screen.
     */
    private var orderNo: String = ""
    private var payType: String = ""

    var payPageViewModel: PayPageViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)

    }

    override fun initView(){
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        token = SPUtil.getToken(this)
        // Both extras are required: a missing one makes the !! throw a NullPointerException.
        orderNo = intent.getStringExtra("orderNo")!!
        payType = intent.getStringExtra("payType")!!

        payPageViewModel = ViewModelProvider(this).get(PayPageViewModel::class.java)
        payPageViewModel!!.PayPageViewModel(this)

        // Values are appended as they are, e.g. token T, order N and type 0 give baseUrl_h5 +
        // unpaid + "?token=T&orderNo=N&payType=0".
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl(Constant.baseUrl_h5+ Constant.unpaid+"?token="+token+"&orderNo="+orderNo+"&payType="+payType)

        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).clearCache(true)


        // Null results are skipped; true opens the success screen and false only shows a failure
        // toast.
        payPageViewModel!!.isbuy.observe(this) {
            if (it!=null)
                payResultJump(it)
        }


    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text = "订单详情"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
    }

    override fun initClick() {
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler("continue_topay", object : BridgeHandler{
            override fun handler(data: String, function: CallBackFunction) {
                // Expects JSON with orderInfo, orderNo and payType, and payType must be a numeric
                // string or toInt throws.
                val commodityBean = Gson().fromJson<OrderPayMessageBean>(data, OrderPayMessageBean::class.java)
                orderInfo = commodityBean.orderInfo
                orderNo = commodityBean.orderNo
                payType = commodityBean.payType
                pay(payType.toInt())
            }

        })

        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler("cancel_order", object : BridgeHandler{
            override fun handler(data: String, function: CallBackFunction) {
                val cancelOrderMessageBean = Gson().fromJson<CancelOrderMessageBean>(data, CancelOrderMessageBean::class.java)
                // Only the reply "ok" closes the screen: after 2000 ms a "payResult"/"refresh"
                // event is posted, then the activity finishes.
                if (cancelOrderMessageBean.message=="ok"){
                    val handler = Handler()
                    handler.postDelayed({
                        EventBus.getDefault().post(BaseSringDateBean("payResult", "refresh"))
                        finish()
                    }, 2000)
                }

            }

        })

        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler("update_address",object : BridgeHandler{
            override fun handler(data: String, function: CallBackFunction) {
                // The page's data is only logged; the page hears about address changes only
                // through sendAdd.
                Log.e("xxxxxx1",data+" 123")
                val intent = Intent(this@WaitPayPageActivity, ShippingAddressPageActivity::class.java)
                startActivity(intent)
            }
        })

        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler("add_address",object : BridgeHandler{
            override fun handler(data: String, function: CallBackFunction) {
                Log.e("xxxxxx2",data+" 123")
                val intent = Intent(this@WaitPayPageActivity, ShippingAddAddressPageActivity::class.java)
                intent.putExtra("title","添加收货地址")
                intent.putExtra("token",token)
                startActivity(intent)
            }
        })
    }

    // 0: Alipay, 1: WeChat Pay
    private fun pay(payType: Int){
        // Any value other than 0 or 1 starts no payment.
        when (payType) {
            0 -> {
                val alipay= Alipay(this@WaitPayPageActivity, orderInfo, object : Alipay.AlipayResultCallBack{
                    override fun onSuccess() {
                        payPageViewModel!!.getPayResult(orderNo)
                    }
                    override fun onError(error_code: Int) {
                        // Alipay codes: 3 is a network error, 1 a parameter error, and 2 counts as
                        // a failed payment; other codes and cancel do nothing.
                        when (error_code){
                            3 ->{
                                ToastUtils.show("网络连接错误")
                            }
                            1 ->{
                                ToastUtils.show("参数错误")
                            }
                            2 ->{
                                payResultJump(false)
                            }
                        }

                    }
                    override fun onCancel() {
                    }

                })
                alipay.doPay()
            }
            1 -> {
                // WXPay.init runs with the app id from Constant before getInstance, on every
                // WeChat payment.
                WXPay.init(this@WaitPayPageActivity, Constant.wx_id)
                WXPay.getInstance().doPay(orderInfo,object : WXPay.WXPayResultCallBack{
                    override fun onSuccess() {
                        payPageViewModel!!.getPayResult(orderNo)
                    }

                    override fun onError(error_code: Int) {
                        // WeChat uses different codes from Alipay: 1 means WeChat is missing or
                        // too old, 2 is a parameter error, and 3 is a failed payment.
                        when (error_code){
                            1 ->{
                                ToastUtils.show("未安装微信或微信版本过低")
                            }
                            2 ->{
                                ToastUtils.show("参数错误")
                            }
                            3 ->{
                                payResultJump(false)
                            }
                        }
                    }

                    override fun onCancel() {
                    }

                })
            }
        }
    }

    /**
     * MAIN thread delivery is needed because WebView calls such as evaluateJavascript must run on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendAddress(message: NevrBean){

        Log.e("aaaa",message.uploadStr)
        sendAdd(message)

    }

    fun sendAdd(message: NevrBean){
        // JSONObject.quote turns the text into an escaped JS string literal, so a"b becomes
        // getAddress("a\"b"); the returned value is ignored.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).evaluateJavascript("javascript:getAddress("+ JSONObject.quote(message.uploadStr.toString()) + ")",
            object : ValueCallback<String> {
                override fun onReceiveValue(value: String) {

                }
            })
    }

    //判断结果跳转
    fun payResultJump(flag:Boolean){
        // On success the current orderNo is passed to SuccessPayPageActivity and this screen
        // closes; on failure the user stays here and can retry.
        if (flag){
            val intent = Intent(this, SuccessPayPageActivity::class.java)
            intent.putExtra("orderNo",orderNo)
            startActivity(intent)
            finish()
        }else{
            ToastUtils.show("支付失败")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This undoes the registration made in initView, so no events reach a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
