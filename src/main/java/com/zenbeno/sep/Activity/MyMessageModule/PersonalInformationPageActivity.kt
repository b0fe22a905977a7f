/*
 * Shows the personal-information web page in a bridge web view and lets that page ask the app for
 * a new avatar. A "change_avatar" call from the page checks permissions and opens a
 * camera-or-gallery dialog. The picked image comes back in onActivityResult, is compressed with
 * Luban, and its path is passed to the view model's upload. The upload result is observed in
 * initView and returned to the page through the callback saved by that same "change_avatar" call.
 * A "personal_save" call clears the stored profession and course choices, stores the school name,
 * posts a home refresh event and closes the page two seconds later.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.NetworkUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.MyMessageModule.ViewModel.PictureUploadViewModel
import com.zenbeno.sep.Bean.DataBean.OneUseDataBean
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.CreamSelectUtils
import com.zenbeno.sep.Utils.MyDialogCream
import com.zenbeno.sep.Utils.SPUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_my_message_page.*

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 *@Description:个人信息
 */
@SuppressLint("CheckResult", "StaticFieldLeak")
class PersonalInformationPageActivity : BaseActivity() {
    /**
     * Assigned only when the page calls "change_avatar"; the upload observer reads it only
     * once it has been assigned.
     */
    lateinit var callBackFunction: CallBackFunction
    /**
     * Created on the first showDialogCream call and reused after that, so later calls only toggle
     * it between shown and dismissed.
     */
    var myDialog1: MyDialogCream? = null
    var viewModl: PictureUploadViewModel? = null
    /**
     * Filled from the picker result; only its first item is compressed and uploaded.
     */
    private var imageshead = ArrayList<ImageItem>()
    /**
     * Read from SPUtil in initView and appended to the page URL as the token query parameter.
     */
    var token: String = ""
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }
    override fun initView() {
        token = SPUtil.getToken(this)
        viewModl = ViewModelProvider(this).get(PictureUploadViewModel::class.java)
        viewModl!!.PictureUploadViewModel(this)
        activity_jsbridge_bridgewebview.apply {
            // With no connection the bundled error page loads instead. Because apply returns the
            // web view, clearCache(true) runs in both cases.
            if (NetworkUtils.isConnected()){
                loadUrl(Constant.baseUrl_h5 + Constant.personalInfo + "?token=$token")
            }else{
                loadUrl("file:///android_asset/error.html")
            }
        }.clearCache(true)
        //选择头像的对话框
        CreamSelectUtils.Select_HeadImg(this)
        // Upload results from the view model are forwarded to the page through the callback
        // saved by the last "change_avatar" call; results seen before any such call are skipped.
        viewModl!!.isUpload().observe(this){
            if (::callBackFunction.isInitialized) {
                callBackFunction.onCallBack(it)
            }
        }
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "个人信息"
        toolbar_center_img1.visibility = View.INVISIBLE
    }
    override fun initClick() {
        activity_jsbridge_bridgewebview.apply {
            // getimage runs before the callback is stored. If function is null, the !! throws
            // inside the try, so the error is only logged and any callback from an earlier call
            // stays in use.
            registerHandler("change_avatar",object :BridgeHandler{
                override fun handler(data: String?, function: CallBackFunction?) {
                    try {
                        getimage()
                        callBackFunction=function!!
                    }catch (e:Exception){
                        Log.e("点击图片", "handler: $e", )
                    }
                }

            })
            // 点击保存的回调
            registerHandler("personal_save") { data, function ->
                        Handler().postDelayed({
                            // Only the finish is delayed by 2000 ms; the preference writes and the
                            // event post below run at once, while the page is still showing.
                            finish()
                                              },2000)
                        //清空已选的专业和课程信息
                        SPUtil.putString(MyApplication.getInstance(),"professionId","")
                        SPUtil.putString(MyApplication.getInstance(), "professionName", "")
                        SPUtil.putString(MyApplication.getInstance(), "courseInfoId", "")
                        SPUtil.putString(MyApplication.getInstance(), "courseInfoName", "")
                        // Only schoolName from the parsed JSON is kept; the other fields of
                        // OneUseDataBean are not read here.
                        val OneUseData = Gson().fromJson(data, OneUseDataBean::class.java)
                        SPUtil.putString(MyApplication.getInstance(), "schoolname", OneUseData.schoolName)
                        // 通知首页刷新信息
                        EventBus.getDefault().post(BaseSringDateBean("home","refresh"))
            }
        }
        }
    fun  getimage(){
        // The dialog opens only when both CAMERA and WRITE_EXTERNAL_STORAGE are already granted.
        // Otherwise three permissions are requested with code 123 and a toast is shown, and the
        // dialog does not open during this call.
        if (EasyPermissions.hasPermissions(this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
         // 拥有权限，执行响应的操作
            showDialogCream() }
        else   {//申请摄像头权限
            val p = arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                )
            ActivityCompat.requestPermissions(this, p, 123)
            Toast.makeText(this, "请打开相机权限，否则上传头像功能无法使用",Toast.LENGTH_LONG).show()
        }
    }

    private fun  showDialogCream( ) {
        // If the dialog already exists, each call flips it: dismiss when showing, show when
        // hidden.
        myDialog1.apply {
            if (myDialog1!=null) {
                if (myDialog1!!.isShowing) {
                    myDialog1!!.dismiss()
                }else{
                    myDialog1!!.show()
                }
            }else{
                // The layout's two button ids are passed so the dialog can report clicks on them;
                // the back-key listener is attached before the first show.
                myDialog1 = MyDialogCream(this@PersonalInformationPageActivity, R.layout.dialog_cream_select, intArrayOf(R.id.btn_cream, R.id.btn_xiangce))
                myDialog1?.setOnKeyListener(keylistener)
                myDialog1?.show()
                myDialog1?.setOnCenterItemClickListener { dialog, view ->
                    when(view.id){
                        R.id.btn_cream -> {
                            //拍照
                            val intent = Intent(baseContext, ImageGridActivity::class.java)
                            // Both buttons start ImageGridActivity with request code 100, which
                            // onActivityResult checks; only the camera button adds the "TAKE"
                            // extra.
                            intent.putExtra("TAKE", true)
                            startActivityForResult(intent, 100)
                            myDialog1!!.dismiss()

                        }
                        R.id.btn_xiangce -> {
                            //相册
                            startActivityForResult(Intent(baseContext, ImageGridActivity::class.java), 100)
                            myDialog1!!.dismiss()

                        }
                    }
                }
            }
        }
    }
    // 拦截返回键，对话框不随返回键关闭
    private val keylistener =
        DialogInterface.OnKeyListener { dialog, keyCode, event ->

             keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount==0

        }

        //回调数据
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                super.onActivityResult(requestCode, resultCode, data)
                // Results are used only when the result code is 1004 and the request code is 100
                // with non-null data; any other result is ignored, and nothing is uploaded.
                if (resultCode==1004) {
                    if (data != null && requestCode == 100) {

                        // Unchecked cast of the picker's serializable extra; an empty list would
                        // make the [0] below throw.
                        imageshead =data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>

                        Luban.with(this) //传入要压缩的图片
                            .load(imageshead!![0].uri) //设置压缩阈值 只有大于这个阈值的图片才会被压缩
                            .ignoreBy(70) //不压缩的后缀
                            .filter { path ->//该方法可过滤图片。返回true， 图片才会被压缩，否则不压缩。这里过滤掉gif
                                !(TextUtils.isEmpty(path) || path.toLowerCase()
                                    .endsWith(".gif"))
                            }.setCompressListener(object : OnCompressListener { //设置监听

                                override fun onStart() {

                                }

                                // Whatever file Luban hands back, its path goes to the view model,
                                // and the upload result reaches the page through the observer set
                                // up in initView.
                                override fun onSuccess(file: File) {
                                    val file = file.path
                                    viewModl!!.upload(file)
                                }

                                // On a compression failure nothing is uploaded, so the page's
                                // saved callback is not called for this pick.
                                override fun onError(e: Throwable) {
                                    Log.e("反馈", "onError: 图片压缩错误$e", )
                                    Toast.makeText(this@PersonalInformationPageActivity,"图片压缩错误！$e",Toast.LENGTH_LONG).show()
                                }
                            }).launch()
                    }
                }
            }
        }
