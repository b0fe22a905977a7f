/*
 * Shows an H5 assessment-report page in a BridgeWebView, with the saved login token appended to
 * its URL, and turns the page's bridge calls into native navigation. initView loads and configures
 * the page and installs a WebChromeClient. When the page asks for a file, that client stores the
 * WebView's pending callback in uploadMessage or uploadMessageAboveL and opens an image picker.
 * onActivityResult later hands the picked URI(s) to whichever callback is set and then clears it.
 * initClick registers three handlers: report_detail opens the report detail screen with data from
 * the page, cancel_verify closes this screen, and goto_verify opens real-name verification.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.RealNameAuthenticationModule.RealNameHomePageActivity
import com.zenbeno.sep.Bean.DataBean.CreateAssessmentReportDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil

class CreateAssessmentReportPageActivity : BaseActivity() {
    /**
     * Pending single-URI callback, stored by the openFileChooser overloads and set back to null
     * once a result has been delivered to it.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending multi-URI callback, stored by onShowFileChooser; onActivityResult checks it before
     * uploadMessage.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    var token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        token = SPUtil.getToken(this)
        // The URL is baseUrl_h5 + applicationReport + "?token=" + token, so the token is the only
        // query parameter.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl(Constant.baseUrl_h5+ Constant.applicationReport+"?token="+token)
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).clearCache(true)
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).settings.javaScriptEnabled = true
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // This is the same WebSettings object configured on the lines above, so the settings below
        // add to those.
        var localSettings = findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).settings
        //自适应屏幕大小
        localSettings.useWideViewPort = true
        localSettings.loadWithOverviewMode = true

        localSettings.javaScriptEnabled = true
        localSettings.setSupportZoom(true)

        localSettings.setAppCacheEnabled(true)

        localSettings.databaseEnabled = true
        localSettings.domStorageEnabled = true
        localSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        // Every chooser entry point stores its callback and opens the same image picker, so every
        // request is answered through onActivityResult.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).setWebChromeClient(object :
            WebChromeClient() {
            // The WebView calls these overloads by name (the 3-argument one overrides a hidden
            // method), so their signatures must stay as they are.
            fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?
            ) {
                // This replaces any earlier pending callback without invoking it.
                uploadMessage = uploadMsg
                openImageChooserActivity()
            }

            fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?,
                acceptType: String?
            ) {
                uploadMessage = uploadMsg
                openImageChooserActivity()
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String?,
                capture: String?
            ) {
                uploadMessage = uploadMsg
                openImageChooserActivity()
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                uploadMessageAboveL = filePathCallback
                openImageChooserActivity()
                // Returning true means this activity takes ownership of filePathCallback and must
                // call it once, even with null; onActivityResultAboveL does that.
                return true
            }
        })
    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text = "考核报告"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.toolbar_right_img).visibility = View.GONE
    }

    override fun initClick() {
        // report_detail expects a JSON payload that maps to CreateAssessmentReportDataBean; a
        // malformed payload makes Gson throw, the catch only logs it, and this page stays open.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler(
            "report_detail",
            object : BridgeHandler {
                // The CallBackFunction is never invoked, so the page receives no reply.
                override fun handler(data: String?, function: CallBackFunction?) {
                    try {
                        Log.e("xxxxxxxx93", data + "")
                        Log.e("aaaa", "点击了生成考核报告")
                        val dataBean: CreateAssessmentReportDataBean =
                            Gson().fromJson<CreateAssessmentReportDataBean>(
                                data,
                                CreateAssessmentReportDataBean::class.java
                            )
                        var intent =
                            Intent(
                                this@CreateAssessmentReportPageActivity,
                                AssessmentReportDetailPageActivity::class.java
                            )
                        intent.putExtra("examAccessNo", dataBean.examAccessNo)
                        intent.putExtra("profession", dataBean.profession)
                        intent.putExtra("certUrl", dataBean.certUrl)
                        intent.putExtra("professionName", dataBean.professionName)
                        intent.putExtra("professionId", dataBean.professionId)

                        startActivity(intent)
                        // Finishing removes this page, so Back from the detail screen does not
                        // return here.
                        finish()
                    } catch (e: Exception) {
                        Log.e("aaaa", "走到了catch" + e.message)
                    }
                }
            })
        // cancel_verify ignores its payload and only closes this screen.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler(
            "cancel_verify",
            object : BridgeHandler {
                override fun handler(data: String?, function: CallBackFunction?) {
                    try {
                        Log.e("xxxxxxxx92", data + "")
                        finish()
                    } catch (e: Exception) {
                    }
                }
            })
        // goto_verify does not finish this activity, so returning from verification comes back to
        // this report page.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler(
            "goto_verify",
            object : BridgeHandler {
                override fun handler(data: String?, function: CallBackFunction?) {
                    try {
                        //去实名认证
                        Log.e("xxxxxxxx91", data + "")
                        var intent =
                            Intent(
                                this@CreateAssessmentReportPageActivity,
                                RealNameHomePageActivity::class.java
                            )
                        startActivity(intent)
                    } catch (e: Exception) {
                    }
                }
            })
    }

    fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        // The picker's result arrives in onActivityResult under FILE_CHOOSER_RESULT_CODE.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // If no chooser request is pending, there is no callback to answer.
            if (null == uploadMessage && null == uploadMessageAboveL) return
            // A cancelled pick or missing data gives null, which tells the WebView that no file
            // was chosen.
            val result: Uri? =
                if (data == null || resultCode != RESULT_OK) null else data.data
            // The array callback takes priority; the single-URI path is used only when
            // uploadMessageAboveL is null.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    private fun onActivityResultAboveL(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return
        // This stays null for a cancelled pick or missing data, and the callback then receives
        // null.
        var results: Array<Uri?>? = null
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                // Clip data carries multiple picks, copied in order; for example, three clip items
                // give an array of three URIs.
                if (clipData != null) {
                    results = arrayOfNulls(clipData.itemCount)
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results[i] = item.uri
                    }
                }
                // A data URI, when present, replaces any clip-derived array, so only that single
                // URI is delivered.
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
        }
        // On the JVM, both types are Uri arrays, so this cast changes only the static type.
        @Suppress("UNCHECKED_CAST")
        uploadMessageAboveL!!.onReceiveValue(results as Array<Uri>?)
        // Clearing the field ensures the callback is answered only once and lets the next chooser
        // request store a new one.
        uploadMessageAboveL = null
    }

    /**
     * This request code links openImageChooserActivity to both result handlers.
     */
    val FILE_CHOOSER_RESULT_CODE = 101
}
