/*
 * Shows an "About us" web page in a BridgeWebView and answers the page's bridge calls by opening
 * native screens or an app market rating page. initView loads the remote page with the saved
 * token, or the bundled error page when offline. initClick registers the bridge handlers. When
 * more than one market is installed, initPop's bottom popup lets the user pick one. pkgdata,
 * params and mWindow are shared: the rating handler and disspopupWindow dim or restore the window
 * while showing or hiding that popup.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter.PopAppShopAdapter
import com.zenbeno.sep.Bean.DataBean.AppShopDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.MarketUtils
import com.zenbeno.sep.Utils.SPUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AboutUsPageActivity : BaseActivity() {
    /**
     * The window's live LayoutParams, captured in initView. Changing alpha here has no visible
     * effect until it is assigned back to mWindow.attributes.
     */
    private var params: WindowManager.LayoutParams? = null
    private var mWindow: Window? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Installed market packages. Its size picks the rating path, and popup positions index into
     * it, so it must keep the adapter's order.
     */
    var pkgdata: ArrayList<AppShopDataBean>? = null
    var popAppShopAdapter: PopAppShopAdapter? = null
    /**
     * Read from SPUtil in initView. It is appended to the page URL and passed on as the "token"
     * extra to every screen this activity opens.
     */
    var token: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
        // initPop hands the adapter whatever pkgdata holds at this moment. The popup only lists
        // markets if pkgdata is already set from initView.
        initPop()
    }

    override fun initView() {
        mWindow = window
        params = mWindow!!.attributes
        token = SPUtil.getToken(this)
        pkgdata = MarketUtils.getInstalledMarketPkgs(this)
        // isAvailableByPing blocks on a ping, so it runs on the IO dispatcher. Its result is only
        // logged and does not affect which page loads.
        GlobalScope.launch(Dispatchers.IO) {
            Log.e("aaaasss",NetworkUtils.isAvailableByPing().toString())
        }
        // The check is connectivity only. When connected, the URL is baseUrl_h5 + aboutUs +
        // "?token=" + token, for example ".../about?token=abc" when token is "abc".
        if (NetworkUtils.isConnected()) {
            findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl(
                Constant.baseUrl_h5
                        + Constant.aboutUs
                        + "?token=" + token
            )
        } else {
            findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl("file:///android_asset/error.html")
        }
        // Passing true clears disk files as well as memory. The page and its resources are then
        // not served from an earlier visit's cache.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).clearCache(true)
        // This client replaces any earlier one. A network-level failure or an HTTP error status on
        // the main page request both swap the page for the bundled error page.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).webViewClient =
            object : WebViewClient() {
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // The toast appears on every failure, and clearing the cache before loading
                    // error.html keeps stale content out.
                    ToastUtils.show("error")
                    findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).clearCache(
                        true
                    )
                    findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl("file:///android_asset/error.html")
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // Sub-resources such as a failing image or script are ignored. Only an error
                    // status on the top-level page triggers the swap.
                    if (request?.isForMainFrame != true) return
                    findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).clearCache(true)
                    findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl(
                        "file:///android_asset/error.html"
                    )
                }
            }
    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text = "关于我们"
        // INVISIBLE hides the icon but keeps its layout space, so the centered title does not
        // shift.
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
    }

    override fun initClick() {
        //点击前往应用市场评分
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler(
            "favorable_comment"
        ) { data, function ->
            try {
                // For example, with two markets installed the first tap dims the window to 0.7 and
                // shows the chooser, and a second tap restores alpha 1.0 and dismisses it. If
                // pkgdata or popupWindow is null, the !! throws, the empty catch absorbs it, and
                // the tap does nothing.
                if (pkgdata!!.size == 0) {
                    ToastUtils.show("请安装应用市场后进行评分")
                } else if (pkgdata!!.size == 1) {
                    // With exactly one market there is no chooser. This app's packageName is
                    // opened directly in that market.
                    MarketUtils.launchAppDetail(
                        this@AboutUsPageActivity, packageName,
                        pkgdata!!.get(0).packageName
                    )
                } else if (pkgdata!!.size > 1) {
                    if (popupWindow!!.isShowing) {
                        if (mWindow != null) {
                            // Alpha is restored before dismiss, so the window is never left dimmed
                            // after the popup closes.
                            val params = mWindow!!.attributes
                            params.alpha = 1.0f
                            mWindow!!.attributes = params
                            popupWindow!!.dismiss()
                        }
                    } else {
                        // The field, not a local, is changed here. Assigning it back to the window
                        // is what applies the dim.
                        this.params!!.alpha = 0.7f
                        mWindow!!.attributes = params
                        popupWindow!!.showAtLocation(
                            findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview),
                            Gravity.BOTTOM,
                            0,
                            0
                        )
                    }
                }
            } catch (ex: Exception) {
            }
        }


        //联系我们
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler(
            "contact_us"
        ) { data, function ->
            val intent = Intent(this@AboutUsPageActivity, ConstractUsPageActivity::class.java)
            // Each of the three screen handlers follows the same pattern. It sends a title and the
            // token as extras, and the page's data and callback arguments are not read.
            intent.putExtra("title", "关于我们")
            intent.putExtra("token", token)
            startActivity(intent)
        }
        //用户协议
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler(
            "user_agreement"
        ) { data, function ->
            val intent = Intent(this@AboutUsPageActivity, UserAgreePageActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("token", token)
            startActivity(intent)

        }
        //隐私政策
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler(
            "privacy"
        ) { data, function ->
            val intent = Intent(this@AboutUsPageActivity, PrivacyPageActivity::class.java)
            intent.putExtra("title", "隐私政策")
            intent.putExtra("token", token)
            startActivity(intent)

        }
    }
    private fun initPop() {
        var view: View = LayoutInflater.from(this).inflate(R.layout.pop_app_shop, null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.isFocusable = false
        popupWindow!!.contentView = view
        // Market entries scroll in one horizontal row.
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        view.findViewById<RelativeLayout>(R.id.rl_quxiao_app).setOnClickListener { disspopupWindow() }

        view.findViewById<TextView>(R.id.tv_shuoming_app).visibility = View.VISIBLE
        popAppShopAdapter = PopAppShopAdapter(R.layout.pop_app_shop_item, pkgdata)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = popAppShopAdapter
        // The popup is dismissed first, restoring the window's alpha, and then the market at the
        // same position in pkgdata is opened for this app.
        popAppShopAdapter!!.setOnItemClickListener { adapter, view, position ->
            disspopupWindow()
            MarketUtils.launchAppDetail(
                this@AboutUsPageActivity, packageName,
                pkgdata!!.get(position).packageName
            )
        }

    }
    private fun disspopupWindow() {
        try {
            // Nothing happens if the popup is already hidden or mWindow is null, so calling this
            // twice is harmless.
            if (popupWindow!!.isShowing) {
                if (mWindow != null) {
                    val params = mWindow!!.attributes
                    params.alpha = 1.0f
                    mWindow!!.attributes = params
                    popupWindow!!.dismiss()
                }
            }
        } catch (ex: Exception) {
            // If the normal path throws, the alpha restore and dismiss are tried once more without
            // the isShowing check.
            if (mWindow != null) {
                val params = mWindow!!.attributes
                params.alpha = 1.0f
                mWindow!!.attributes = params
                popupWindow!!.dismiss()
            }
        }
    }

}
