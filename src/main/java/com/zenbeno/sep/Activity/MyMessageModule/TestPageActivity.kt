/*
 * A test screen that opens the ID card camera when the toolbar title is tapped and uploads the
 * captured image through RealNameViewModel. It also registers a submitFromWeb bridge handler that
 * shows the page's data in a toast and answers through the page's callback.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.RealNameAuthenticationModule.ViewModel.RealNameViewModel
import com.zenbeno.sep.R
import com.wildma.idcardcamera.camera.IDCardCamera
import kotlinx.android.synthetic.main.activity_my_message_page.*

class TestPageActivity : BaseActivity() {
    var viewModl: RealNameViewModel? = null
    var token = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        // The view model has to exist before onActivityResult runs, because that method
        // dereferences it with !!.
        viewModl = ViewModelProvider(this).get(RealNameViewModel::class.java)
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "测试"
        toolbar_center_img1.visibility = View.INVISIBLE
        toolbar_right_img.visibility = View.GONE
    }

    override fun initClick() {

        toolbar_center_tv.setOnClickListener {
            IDCardCamera.create(this@TestPageActivity)
                .openCamera(1)
        }
        activity_jsbridge_bridgewebview.registerHandler("submitFromWeb", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                Log.e("订单", "handler:111111111112")
                Toast.makeText(this@TestPageActivity, "~~~~2" + data, Toast .LENGTH_LONG).show()
                // The callback is optional, and the reply is sent only when the page supplied one.
                if (function != null) {
                    function.onCallBack("回传了2")
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 17 is handled, and an empty image path is ignored.
        if (resultCode == 17) {
            //获取图片路径并上传，1 为正面，2 为反面
            val path: String = IDCardCamera.getImagePath(data)
            if (!TextUtils.isEmpty(path)) {
                // Request code 1 uploads with type "0" and request code 2 with type "1"; any other
                // request code uploads nothing.
                if (requestCode == 1) {
                    viewModl!!.upload(path,"0")
                } else if (requestCode == 2) {
                    viewModl!!.upload(path,"1")
                }
            }
        }
    }
}
