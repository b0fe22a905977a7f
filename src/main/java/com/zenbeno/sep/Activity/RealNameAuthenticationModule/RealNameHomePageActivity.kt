/*
 * Runs the real-name verification screen, where the user photographs both sides of an ID card and
 * then starts an RPVerify face check. Each photo is shown and uploaded through RealNameViewModel,
 * which also supplies the verification token. LiveData observers copy the token and upload URLs
 * into fields. When the view model reports a successful submission, the screen saves a status
 * flag, closes and posts a refresh event. The view model is created in initView, and the click
 * handlers and onActivityResult expect it to be set already.
 */
package com.zenbeno.sep.Activity.RealNameAuthenticationModule

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.alibaba.security.realidentity.RPVerifyCheckEnvException
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.RealNameAuthenticationModule.ViewModel.RealNameViewModel
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.SPUtil
import com.wildma.idcardcamera.camera.IDCardCamera
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions

class RealNameHomePageActivity : BaseActivity() {
    /**
     * Assigned in initView; every later !! access relies on that having happened first.
     */
    var viewModl:RealNameViewModel ?= null
    var upidcard = ""//上传正面身份证本地路径
    var downidcard = ""//背面身份证的本地路径
    var upidcardurl = ""//上传正面身份证路径
    var downidcardurl = ""//上传背面证的路径
    /**
     * Stays empty until the view model emits a non-empty token; the face-check button will not
     * start while it is empty.
     */
    var verifyToken = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name_home_page)
    }

    override fun initView() {
        viewModl = ViewModelProvider(this).get(RealNameViewModel::class.java)
        // Passes this activity to the view model before the token request is started.
        viewModl!!.RealNameViewModel(this)
        viewModl!!.userinfotoken()


        try {
            // If the environment check throws, the exception is only printed, so init is skipped
            // but the screen still finishes setting up.
            RPVerify.checkEnvironment(this)
            RPVerify.init(this)
        } catch (e: RPVerifyCheckEnvException) {
            e.printStackTrace()
        }

        // When the permissions are missing, they are requested with code 123 and a toast is shown
        // at once, without waiting for the user's answer.
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            //有相机权限
        } else {
            //无相机权限，提示用户申请
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ), 123
            )
            Toast.makeText(this,"请打开相机权限，否则上传头像功能无法使用",Toast.LENGTH_LONG).show()
        }

        viewModl!!.verifyToken.observe(this, Observer {

            // Null or empty emissions are ignored, so an earlier non-empty value is kept.
            if(it != null && it.length > 0 ){
                verifyToken = it.toString()
            }

        })

        viewModl!!.upidcardurl.observe(this, Observer {

            if(it != null && it.length > 0 ){
                upidcardurl = it.toString()
            }

        })

        viewModl!!.downidcardurl.observe(this, Observer {


            if(it != null && it.length > 0 ){
                downidcardurl = it.toString()
            }

        })

        // On true, the verified status is stored as "1", the activity finishes and a home refresh
        // event is posted; false is ignored.
        viewModl!!.tijiao.observe(this, Observer {
            if(it){
                SPUtil.putString(this,"VERIFY_STATUS","1")
                finish()
                EventBus.getDefault().post(BaseSringDateBean("home","refresh"))

            }

        })


        // The next button is enabled and styled as active unconditionally, whether or not any ID
        // photo has been taken.
        findViewById<Button>(R.id.btn_smrz_next).isEnabled=true
        findViewById<Button>(R.id.btn_smrz_next).background=resources.getDrawable(R.drawable.btn_blue_bg_shape5)
        findViewById<Button>(R.id.btn_smrz_next).setTextColor(resources.getColor(R.color.white))
    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text="实名认证"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility=View.GONE
        findViewById<ImageView>(R.id.toolbar_right_img).visibility=View.GONE
    }

    override fun initClick() {
        findViewById<ImageView>(R.id.iv1).setOnClickListener { IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT) }
        findViewById<ImageView>(R.id.iv2).setOnClickListener { IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_BACK) }

        //人脸检测
        findViewById<Button>(R.id.btn_smrz_next).setOnClickListener {
            // Without a token the check cannot start, so the user is told to leave and reopen the
            // screen.
            if (verifyToken.length == 0) {
                ToastUtils.show("请求认证token异常，请退出界面重新请求")
                return@setOnClickListener
            }
            ToastUtils.show("请稍等 ，正在载入认证中！！！")
            RPVerify.start(this,verifyToken,object :RPEventListener(){
                // Only AUDIT_PASS calls addVerified; the other two checked results only show a
                // toast, and results outside these three do nothing.
                override fun onFinish(auditResult: RPResult, code: String, msg: String) {
                    Log.e("实体认证","onFinish: auditResult$auditResult"+"错误码$code")
                    findViewById<Button>(R.id.btn_smrz_next).isEnabled=true
                    if (auditResult == RPResult.AUDIT_PASS) {
                     viewModl!!.addVerified()
                    } else if (auditResult == RPResult.AUDIT_FAIL) {
                        ToastUtils.show("认证未通过")
                        // 人脸识别认证不通过，此时可以提示用户或再次进行认证。
                    } else if (auditResult == RPResult.AUDIT_NOT) {
                        // Known failure codes get their own messages; any other code falls back to
                        // the generic failure toast.
                        when (code) {
                            "-10" -> ToastUtils.show("无摄像头权限、当前手机不支持端活体算法")
                            "-30" -> ToastUtils.show("网络链接错误、网络请求失败。需要您检查网络并关闭代理")
                            "-60" -> ToastUtils.show("手机的本地时间和网络时间不同步")
                            "3001" -> ToastUtils.show("认证token无效或已过期")
                            "3101" -> ToastUtils.show("用户姓名身份证实名校验不匹配")
                            else -> ToastUtils.show("认证未通过")
                        }
                    }
                }
            })


        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only IDCardCamera.RESULT_CODE is handled; requestCode then tells which side of the card
        // was photographed.
        when (resultCode) {
            IDCardCamera.RESULT_CODE-> {
                //拍照成功可直接调用 IDCardCamera.getImagePath(data)获取图片路径
                val imagePath: String = IDCardCamera.getImagePath(data)

                //如果为身份证拍摄的话，判断用户是否点击了空白处，结束了身份证拍摄界面
                if (!TextUtils.isEmpty(imagePath)) {
                    when (requestCode) {
                        IDCardCamera.TYPE_IDCARD_FRONT -> {
                            upidcard = imagePath
                            // The file is decoded into the preview on the main thread before the
                            // upload starts.
                            findViewById<ImageView>(R.id.iv1).setImageBitmap(BitmapFactory.decodeFile(upidcard))

                            // The second argument marks the side: "0" for the front here and "1"
                            // for the back below.
                            viewModl!!.upload(upidcard,"0")
                        }
                        IDCardCamera.TYPE_IDCARD_BACK-> {
                            downidcard = imagePath
                            findViewById<ImageView>(R.id.iv2).setImageBitmap(BitmapFactory.decodeFile(downidcard))
                            viewModl!!.upload(downidcard,"1")

                        }
                    }
                }
            }


        }
    }


}
