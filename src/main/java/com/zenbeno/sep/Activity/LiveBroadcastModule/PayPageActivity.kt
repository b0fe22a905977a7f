/*
 * Hosts the course payment flow inside a bridge web view: initView loads the pay page for the
 * course, and the page's "to_pay" call supplies the order info, order number and pay type that
 * pay() hands to Alipay or WeChat Pay. SDK success asks the view model for the order's result, and
 * the isbuy observer then swaps in the success page or the unpaid page through payResultJump. Each
 * page's bridge calls either restart payment, open the address screens, or finish the activity
 * with result code 100 or 101. EventBus delivers address updates back into the page, so
 * registration in initView is paired with unregistration in onDestroy.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Base.BaseActivity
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
import com.zenbeno.sep.event.RefreshEvent
import com.zenbeno.sep.wxapi.WXPay
import kotlinx.android.synthetic.main.activity_my_message_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PayPageActivity : BaseActivity() {
    var payPageViewModel: PayPageViewModel? = null
    /**
     * Read from SPUtil and sent as the token query parameter on every page URL this activity
     * loads.
     */
    private var token = ""
    private var courseId = ""
    private var orderInfo = ""
    /**
     * Overwritten by each "to_pay" or "continue_topay" call; the payment callbacks and the result
     * pages read whatever order was set last.
     */
    private var orderNo = ""
    private var payType = ""
    /**
     * Lets only the first false isbuy value switch to the unpaid page; later false values are
     * ignored.
     */
    private var isFirst = true
    /**
     * Holds the URL that onGetMessage reloads. It starts as the pay page and becomes the unpaid
     * page once payResultJump(false) runs.
     */
    private var url = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        // Guarded so a second initView call does not register this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val intent: Intent = intent
        // The caller must pass a "courseId" extra, because a missing extra makes the non-null
        // assertion throw.
        this.courseId = intent.getStringExtra("courseId")!!
        this.token = SPUtil.getToken(this)
        payPageViewModel = ViewModelProvider(this).get(PayPageViewModel::class.java)
        // The view model receives the activity before any payment result is requested from it.
        payPageViewModel!!.PayPageViewModel(this)
        // Plain string concatenation: a token "abc" and courseId "7" produce Constant.baseUrl_h5 +
        // Constant.toPay + "?token=abc&courseId=7".
        url = Constant.baseUrl_h5 + Constant.toPay + "?token=" + token + "&courseId=" + courseId
        activity_jsbridge_bridgewebview.loadUrl(url)
        activity_jsbridge_bridgewebview.clearCache(true)
        payPageViewModel!!.isbuy.observe(this, Observer {
            // A null value is skipped, so neither result page is loaded.
            if (it == null) return@Observer
            if (it) {
                //支付成功，跳转结果页
                payResultJump(true)
            } else {
                if (isFirst) {
                    payResultJump(false)
                }
                // Runs on every false value, so only the first one reaches payResultJump(false).
                isFirst = false
            }
        })
    }

    override fun iniToolBar() {
        toolbar_center_tv.setText("订单详情")
        toolbar_center_img1.setVisibility(View.INVISIBLE)
    }

    override fun initClick() {
        toolbar_left_img.setOnClickListener {
            val intent = Intent()
            // Result 101 is the same code that the back key and the countdown handler send, so the
            // caller sees one code for leaving without completing.
            setResult(101, intent)
            finish()
        }

        activity_jsbridge_bridgewebview.registerHandler("to_pay", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                val orderPayMessageBean =
                    Gson().fromJson<OrderPayMessageBean>(data, OrderPayMessageBean::class.java)
                orderInfo = orderPayMessageBean.orderInfo
                orderNo = orderPayMessageBean.orderNo
                payType = orderPayMessageBean.payType

                // toInt() throws NumberFormatException on a non-numeric payType.
                pay(payType.toInt())
            }

        })

        activity_jsbridge_bridgewebview.registerHandler(
            "update_address",
            object : BridgeHandler{
                override fun handler(data: String, function: CallBackFunction) {
                    Log.e("xxxxxx1",data+" 123")
                    val intent=Intent(this@PayPageActivity,ShippingAddressPageActivity::class.java)
                    startActivity(intent)
                }
            }
        )

        activity_jsbridge_bridgewebview.registerHandler(
            "add_address",
            object : BridgeHandler{
                override fun handler(data: String, function: CallBackFunction) {
                    Log.e("xxxxxx2",data+" 123")
                    // The token is passed explicitly to the add-address screen rather than read
                    // there from SPUtil.
                    var intent= Intent(this@PayPageActivity,ShippingAddAddressPageActivity::class.java)
                    intent.putExtra("title","添加收货地址")
                    intent.putExtra("token",token)
                    startActivity(intent)
                }
            }
        )

        //倒计时结束
        activity_jsbridge_bridgewebview.registerHandler("countdown_over", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                val intent=Intent()
                setResult(101,intent)
                finish()
            }

        })
    }

    /**
     * Maps 0 to Alipay and 1 to WeChat Pay; any other value starts no payment. On success both
     * branches query the order through the view model, while cancellation and each SDK's
     * payment-failure code load the unpaid page.
     */
    private fun pay(payType: Int) {
        when (payType) {
            0 -> {
                //AliPay
                Alipay(this, orderInfo, object : Alipay.AlipayResultCallBack {
                    override fun onSuccess() {
                        // The success callback does not switch pages itself. The isbuy observer in
                        // initView decides which page follows.
                        payPageViewModel!!.getPayResult(orderNo)
                    }

                    override fun onError(error_code: Int) {
                        // Codes 1 and 3 only show a toast and keep the current page, and codes
                        // outside 1 to 3 are ignored.
                        when (error_code) {
                            1 -> {
                                ToastUtils.show("参数错误")
                            }
                            2 -> {
                                payResultJump(false)
                            }
                            3 -> {
                                ToastUtils.show("网络连接错误")
                            }
                        }

                    }

                    override fun onCancel() {
                        payResultJump(false)
                    }

                }).doPay()
            }
            1 -> {
                // WXPay is initialised with the app id on each payment before its shared instance
                // is used.
                WXPay.init(this, Constant.wx_id)
                WXPay.getInstance().doPay(orderInfo, object : WXPay.WXPayResultCallBack {
                    override fun onSuccess() {
                        payPageViewModel!!.getPayResult(orderNo)
                    }

                    override fun onError(error_code: Int) {
                        // Here code 1 means WeChat is missing or too old, 2 is a parameter error,
                        // and 3 loads the unpaid page, which is a different numbering from
                        // Alipay's.
                        when (error_code) {
                            1 -> {

                                ToastUtils.show("未安装微信或微信版本过低")
                            }
                            2 -> {
                                ToastUtils.show("参数错误")
                            }
                            3 -> {
                                payResultJump(false)
                            }
                        }
                    }

                    override fun onCancel() {
                        payResultJump(false)
                    }

                })
            }
        }
    }

    /**
     * true loads the success page for the current orderNo, and false loads the unpaid page with
     * orderNo and payType. Each branch registers the bridge handlers that its page calls, so they
     * exist only after that page has been shown.
     */
    fun payResultJump(flag: Boolean) {
        if (flag) {

            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.paySuccess + "?token="+token+"&orderNo="+orderNo)
            activity_jsbridge_bridgewebview.clearCache(true)
            activity_jsbridge_bridgewebview.registerHandler("back_home", object : BridgeHandler {
                override fun handler(data: String, function: CallBackFunction) {
                    val intent=Intent()
                    // 100 is the only code that means going home after a paid order; every other
                    // exit uses 101.
                    setResult(100,intent)
                    finish()
                }
            })
            activity_jsbridge_bridgewebview.registerHandler("to_learn", object : BridgeHandler {
                override fun handler(data: String, function: CallBackFunction) {
                    val intent=Intent()
                    setResult(101,intent)
                    finish()
                }
            })
        } else {
            //跳转未支付成功页面
            url =
                Constant.baseUrl_h5 + Constant.unpaid + "?token=" + token + "&orderNo=" + orderNo + "&payType=" + payType
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.unpaid + "?token=" + token + "&orderNo=" + orderNo + "&payType=" + payType)
            activity_jsbridge_bridgewebview.clearCache(true)
            activity_jsbridge_bridgewebview.registerHandler("continue_topay", object : BridgeHandler {
                override fun handler(data: String, function: CallBackFunction) {
                    val orderPayMessageBean =
                        Gson().fromJson<OrderPayMessageBean>(data, OrderPayMessageBean::class.java)
                    orderInfo = orderPayMessageBean.orderInfo
                    orderNo = orderPayMessageBean.orderNo
                    payType = orderPayMessageBean.payType

                    // Runs the same path as "to_pay", so the user can retry with a different pay
                    // type from the unpaid page.
                    pay(payType.toInt())
                }
            })
            activity_jsbridge_bridgewebview.registerHandler("cancel_order", object : BridgeHandler {
                override fun handler(data: String, function: CallBackFunction) {

                    val cancelOrderMessageBean =
                        Gson().fromJson<CancelOrderMessageBean>(data, CancelOrderMessageBean::class.java)
                    // Only the message "ok" closes the activity, and no result code is set on this
                    // path.
                    if (cancelOrderMessageBean.message.equals("ok")) {
                        val handler = Handler()
                        // The 2000 ms delay keeps the page visible for two seconds before
                        // finish().
                        handler.postDelayed({
                            finish()
                        }, 2000)
                    }
                }
            })
        }

    }

    //返回键时设置结果码
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Sets the result without consuming the key, so super still performs the normal
                // back handling and finishes with 101.
                setResult(101, Intent())
            }


        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: RefreshEvent) {
        if (message.TagName == "close_address_refresh") {
            // Loads the stored url and then runs a forced location reload, so the page fetches
            // fresh address data after the address screens close.
            activity_jsbridge_bridgewebview.loadUrl(url)
            activity_jsbridge_bridgewebview.loadUrl("javascript:window.location.reload( true )")
        }
    }

    //返回地址给h5
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendAddress(message: NevrBean) {
        Log.e("aaaa",message.uploadStr)
        sendAdd(message)
    }

    /**
     * JSONObject.quote turns uploadStr into a quoted, escaped JavaScript string literal, so quotes
     * or newlines in the address cannot break the getAddress(...) call; the returned value is
     * ignored.
     */
    fun sendAdd(message: NevrBean){
        activity_jsbridge_bridgewebview.evaluateJavascript("javascript:getAddress(" + JSONObject.quote(message.uploadStr) + ")",
            object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {

                }
            }

        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
