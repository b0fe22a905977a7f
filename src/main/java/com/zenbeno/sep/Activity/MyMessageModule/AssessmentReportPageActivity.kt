/*
 * Shows assessment reports in a bridged web view, or sends the user to report creation when there
 * is nothing to show. initView reads the stored token and hands the activity to the view model.
 * When online it asks the view model for report pages; when offline it loads a bundled error page
 * instead. The view model's isData value then decides what happens next. initClick registers two
 * bridge handlers the web page can call to open a report's detail or start a new report.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.NetworkUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.MyMessageModule.ViewModel.AssessmentReportPageViewModel
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil

class AssessmentReportPageActivity  : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

     /**
      * Filled from SPUtil in initView and appended to the report page URL as the token query
      * parameter.
      */
     var token : String = ""
    var assessmentReportPageViewModel : AssessmentReportPageViewModel?=null
    override fun initView() {
        token = SPUtil.getToken(this)
        assessmentReportPageViewModel = ViewModelProvider(this).get(AssessmentReportPageViewModel::class.java)
        // Hands this activity to the view model, and it does so before appReportByPage is
        // requested.
        assessmentReportPageViewModel!!.AssessmentReportPageViewModel(this)
        if (NetworkUtils.isConnected()) {
            assessmentReportPageViewModel!!.appReportByPage()
        } else {
            findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl("file:///android_asset/error.html")
        }
        // Show the report page when data exists, otherwise go straight to report creation
        assessmentReportPageViewModel!!.isData().observe(this){
            // A null value is ignored, so only an explicit true or false changes the screen.
            if (it!=null){
                if (it){
                    // True loads the report web page built from Constant.baseUrl_h5,
                    // Constant.generateReport and the token, then clears the web view cache.
                    findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl(Constant.baseUrl_h5+ Constant.generateReport+"?token=$token")
                    findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).clearCache(true)
                }else{
                    // After starting the creation screen, finish removes this page, so going back
                    // from creation does not return here.
                    startActivity(Intent(this,CreateAssessmentReportPageActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text = "考核报告"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.toolbar_right_img).visibility = View.GONE

    }

    override fun initClick() {

        // The web page's report_preview call passes the report code as data, which is forwarded
        // unchanged as the reportCode extra. Exceptions while starting the detail screen are
        // caught and dropped.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler("report_preview", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    val intent = Intent(this@AssessmentReportPageActivity, AssessmentReportDetailPageActivity::class.java)
                    intent.putExtra("reportCode",data)
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                }
            }
        })
        // report_generate ignores its data and opens the creation screen without closing this
        // page.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler("report_generate", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    val intent = Intent(this@AssessmentReportPageActivity, CreateAssessmentReportPageActivity::class.java)
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                }
            }
        })

    }
}
