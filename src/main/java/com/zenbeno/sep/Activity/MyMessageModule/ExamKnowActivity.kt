/*
 * Shows the pre-exam notice H5 page and gates entry to the exam behind face verification. The
 * page's testNote bridge call opens a FaceDialog. Confirming the dialog starts FaceActivity for a
 * result with request code 0. A result code of 102 from FaceActivity starts
 * ExamQuestionPageActivity with the six exam extras that initView copied from the launching
 * intent, and then closes this screen.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.lxj.xpopup.XPopup
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.FaceDialog

class ExamKnowActivity : BaseActivity() {
    /**
     * These six fields hold the incoming intent extras and are forwarded unchanged to the exam
     * screen.
     */
    var tag: String = ""
    var type: String = ""
    var paperName: String = ""
    var id: String = ""
    var time: String = ""
    var stopTime: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        // Each of the six extras must be present: getStringExtra returns null for a missing key,
        // and assigning that to a non-null String throws.
        tag = intent.getStringExtra("tag")
        type = intent.getStringExtra("type")
        paperName = intent.getStringExtra("paperName")
        id = intent.getStringExtra("id")
        time = intent.getStringExtra("time")
        stopTime = intent.getStringExtra("stopTime")
    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text = "考前需知"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.toolbar_right_img).visibility = View.GONE
    }

    override fun initClick() {
        // Unlike the other pages, this URL carries no token.
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).loadUrl(Constant.baseUrl_h5+Constant.examKnow)
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).clearCache(true)
        findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).registerHandler(
            "testNote",
            object : BridgeHandler {
                override fun handler(data: String?, function: CallBackFunction?) {
                    try {
                        val faceDialog = FaceDialog(this@ExamKnowActivity,1)
                        // The dialog cannot be closed by an outside touch or by Back, so the user
                        // leaves it only through its own controls.
                        XPopup.Builder(this@ExamKnowActivity)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false).asCustom(faceDialog).show()
                        // The listener is attached after show(); on confirm, it launches
                        // FaceActivity with request code 0 and dismisses the dialog.
                        faceDialog.setListener(object : FaceDialog.OnConfirmClick {
                            override fun onConfirm() {
                                var intent = Intent(
                                    this@ExamKnowActivity,
                                    FaceActivity::class.java
                                )
                                startActivityForResult(intent,0)
                                faceDialog.smartDismiss()
                            }
                        })
                    }catch (e : Exception){}
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 0 with result code 102 continues to the exam; any other outcome, including
        // a cancel, leaves the user on this page.
        if (requestCode == 0 && resultCode == 102){
            var intent = Intent(
                this@ExamKnowActivity,
                ExamQuestionPageActivity::class.java
            )
            intent.putExtra("tag", tag)
            intent.putExtra("type", type)
            intent.putExtra("paperName", paperName)
            intent.putExtra("id", id)
            intent.putExtra("time", time)
            intent.putExtra("stopTime", stopTime)
            startActivity(intent)
            // Finishing means Back from the exam does not return to the notice page.
            finish()
        }
    }
}
