/*
 * Shows an assessment report page in a bridge web view and answers two JavaScript bridge calls:
 * one loads the report image and toggles a bottom share popup, the other downloads the image and
 * inserts it into the device's image store. initView chooses the page URL from intent extras,
 * initClick registers the two handlers, and initPop builds the popup once from onCreate. The
 * window's alpha follows the popup: 0.7 when it is shown and 1.0 when it is closed through
 * disspopupWindow. Bitmaps copied from Glide results are kept in two lateinit fields and recycled
 * in onDestroy if they were ever set.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Bean.DataBean.AssessmentReportImgDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Utils.WeChatShareUtil
import com.zenbeno.sep.Views.MyDialogLoding
import kotlinx.android.synthetic.main.activity_my_message_page.*
import pub.devrel.easypermissions.EasyPermissions

class AssessmentReportDetailPageActivity : BaseActivity() {

    /**
     * Copy of the image being saved. It is read on a background thread by insertImage, so it must
     * not be recycled while a save is pending.
     */
    lateinit var bitmap: Bitmap
    lateinit var bitmapshare: Bitmap
    /**
     * Set in initView. A null window turns disspopupWindow into a no-op, which leaves the popup
     * open.
     */
    private var mWindow: Window? = null
    /**
     * This is the attribute object read once in initView. share_report writes alpha 0.7 into it
     * and applies it again, while dismissal reads fresh attributes instead.
     */
    private var params: WindowManager.LayoutParams? = null
    private var popupWindow: PopupWindow? = null
    var weChatShareUtil: WeChatShareUtil? = null
    var myDialogLoding: MyDialogLoding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
        // Builds the share popup once for the life of the activity. The share_report handler only
        // toggles it and never creates it.
        initPop()
    }

    override fun initView() {
        mWindow = window
        params = mWindow?.getAttributes()
        weChatShareUtil = WeChatShareUtil.getInstance(this)
        token = SPUtil.getToken(this)
        // Prefixing with "" turns a missing extra into the text "null". For example, with no
        // reportCode extra the value becomes "null" and the next check takes the exam-preview
        // branch.
        reportCode = "" + intent.getStringExtra("reportCode")
        if (reportCode.toString().equals("null")) {
            // Each extra below also becomes "null" text when absent. They are joined into the
            // query string as they are, without URL encoding.
            var examAccessNo = "" + intent.getStringExtra("examAccessNo")
            var profession = "" + intent.getStringExtra("profession")
            var certUrl = "" + intent.getStringExtra("certUrl")
            var professionName = "" + intent.getStringExtra("professionName")
            var professionId = "" + intent.getStringExtra("professionId")
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.previewreport + "?token=" + token + "&examAccessNo=" + examAccessNo + "&professionName=" + professionName + "&professionId=" + professionId + "&certUrl=" + certUrl)
            activity_jsbridge_bridgewebview.clearCache(true)
        } else {
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.previewreport + "?reportCode=" + reportCode)
            activity_jsbridge_bridgewebview.clearCache(true)
        }
        // Only logs the payload. The CallBackFunction is never invoked, so the page gets no reply.
        activity_jsbridge_bridgewebview.registerHandler("personalInfo", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    Log.e("xxxxxxxx93", "" + data)
                } catch (e: Exception) {
                    Log.e("xxxxxxxx93", "e" + e.message)
                }
            }
        })

    }

    override fun iniToolBar() {
        toolbar_center_tv.setText("考核报告详情")
        toolbar_center_img1.setVisibility(View.INVISIBLE)
        toolbar_right_img.setVisibility(View.GONE)
    }

    override fun initClick() {
        activity_jsbridge_bridgewebview.registerHandler("share_report", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    // A null or malformed payload throws here. The empty catch swallows it, so the
                    // popup is not toggled.
                    var dataBean = Gson().fromJson(data, AssessmentReportImgDataBean::class.java)
                    // This load starts on every share_report call, even one that only closes the
                    // popup. It runs at the same time as the toggle below.
                    Glide.with(this@AssessmentReportDetailPageActivity)
                        .asBitmap()
                        .load(dataBean.reportUrl)//路径
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // This copy is the only thing that sets bitmapshare, and the Glide
                                // load finishes asynchronously. A share tap before it arrives, or
                                // after a failed load, does nothing.
                                bitmapshare = resource.copy(resource.getConfig(), true)
                            }
                        })
                    // Toggle: a second share_report call while the popup is open restores full
                    // alpha and dismisses it. Otherwise the window is dimmed and the popup is
                    // shown.
                    if (popupWindow!!.isShowing()) {
                        if (mWindow != null) {
                            var attributes:  WindowManager.LayoutParams  = mWindow!!.getAttributes()
                            attributes.alpha = 1.0f
                            mWindow!!.setAttributes(attributes)
                            popupWindow!!.dismiss()
                        }
                    } else {
                        params!!.alpha = 0.7f
                        mWindow!!.setAttributes(params)
                        popupWindow!!.showAtLocation(activity_jsbridge_bridgewebview, Gravity.BOTTOM, 0, 0)
                    }
                } catch (e: Exception) {
                }
            }
        })

        activity_jsbridge_bridgewebview.registerHandler("save_report", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                try {
                    // showindialog toggles the dialog, so if a previous save is still showing it,
                    // this call hides the dialog instead of showing it.
                    showindialog()
                    var dataBean = Gson().fromJson(data, AssessmentReportImgDataBean::class.java)
                    // Kept in a field so the Glide request below loads the same URL the page sent.
                    imgUrl = dataBean.reportUrl
                    Glide.with(this@AssessmentReportDetailPageActivity)
                        .asBitmap()
                        .load(imgUrl)//路径
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            // A failed download closes the loading dialog and reports the failure.
                            // Nothing is written.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                if (myDialogLoding!!.isShowing()) {
                                    myDialogLoding!!.dismiss()
                                }
                                ToastUtils.show("保存失败")
                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // Only WRITE_EXTERNAL_STORAGE is checked, but both read and write
                                // permissions are requested below when it is missing.
                                if (EasyPermissions.hasPermissions(this@AssessmentReportDetailPageActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    //拷贝图片 bitmap
                                    //保存图片
                                    bitmap = resource.copy(resource.getConfig(), true)
                                    // insertImage runs on a single-thread executor, so saves from
                                    // repeated taps are written one after another rather than at
                                    // once.
                                    ThreadUtils.executeBySingle(object : ThreadUtils.SimpleTask<String>() {
                                        override fun doInBackground(): String? {
                                            // Returns the inserted image's URI as a string, or
                                            // null when the insert fails. onSuccess uses that to
                                            // choose between the success and failure toast.
                                            return MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null)
                                        }

                                        override fun onSuccess(result: String?) {
                                            if (result != null) {
                                                ToastUtils.show("保存成功")
                                            } else {
                                                ToastUtils.show("保存失败")
                                            }
                                        }
                                    })
                                    // The dialog closes as soon as the task is queued, before the
                                    // write finishes. The toast from onSuccess is the only sign
                                    // that the save has completed.
                                    if (myDialogLoding!!.isShowing()) {
                                        myDialogLoding!!.dismiss()
                                    }
                                } else {
                                    val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    if (myDialogLoding!!.isShowing()) {
                                        myDialogLoding!!.dismiss()
                                    }
                                    // Nothing is saved in this pass. The page has to send
                                    // save_report again once the permission is granted; 123 is the
                                    // request code carried into the permission result.
                                    ActivityCompat.requestPermissions(this@AssessmentReportDetailPageActivity, perms, 123)
                                }
                            }
                        })
                } catch (e: Exception) {
                }
            }
        })
    }

    var reportCode = ""
    /**
     * Created on first use, then each call flips the dialog between shown and hidden.
     */
    fun showindialog() {
        if (myDialogLoding != null) {
            if (myDialogLoding!!.isShowing()) {
                myDialogLoding!!.dismiss()
            } else {
                myDialogLoding!!.show()
            }
        } else {
            myDialogLoding = MyDialogLoding(this)
            myDialogLoding!!.show()
        }
    }

    private  fun initPop() {
        val view: View = LayoutInflater.from(this).inflate(R.layout.pop_share_down, null)
        // Focusable is passed as true here and then set to false below. The later call is the one
        // that holds.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.setOutsideTouchable(true)
        // 设置背景
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        // Because the popup is not focusable, outside taps arrive as ACTION_OUTSIDE in the
        // interceptor. There they go through disspopupWindow, so the dim is lifted together with
        // the dismissal.
        popupWindow!!.setFocusable(false)
        //设置pop的界面显示
        popupWindow!!.setContentView(view)
        //设置点击空白区域(响应其他控件的点击事件)
        popupWindow!!.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    if (!popupWindow!!.isFocusable()) {
                        disspopupWindow()
                        // Consuming the event keeps the popup from handling the outside touch
                        // again after it has been dismissed.
                        return true
                    }
                }
                return false
            }
        })
        //取消
        val layout = view.findViewById<RelativeLayout>(R.id.rl_quxiao_share)
        //微信
        val view3 = view.findViewById<TextView>(R.id.tv_wechat)
        //朋友圈
        val view5 = view.findViewById<TextView>(R.id.tv_wechatfriend)
        view.findViewById<TextView>(R.id.tv_shuoming_share).setVisibility(View.VISIBLE)
        //取消
        layout.setOnClickListener(View.OnClickListener { disspopupWindow() })
        //分享给微信好友
        view3.setOnClickListener(View.OnClickListener {
            // bitmapshare exists only after a share_report load has succeeded. Until then both
            // share buttons do nothing.
            if (!::bitmapshare.isInitialized) {
                return@OnClickListener
            }
            if (weChatShareUtil!!.isSupportWX()) {
                // The popup closes only after a share was started. On an unsupported client it
                // stays open and a toast is shown.
                weChatShareUtil!!.sharePic(bitmapshare, 0)
                disspopupWindow()
            } else {
                ToastUtils.show("手机微信版本不支持分享到微信")
            }
        })
        //分享给朋友圈
        view5.setOnClickListener(View.OnClickListener {
            if (!::bitmapshare.isInitialized) {
                return@OnClickListener
            }
            if (weChatShareUtil!!.isSupportWX()) {
                weChatShareUtil!!.sharePic(bitmapshare, 1)
                disspopupWindow()
            } else {
                ToastUtils.show("手机微信版本不支持分享到朋友圈")
            }
        })
    }


    /**
     * Resets alpha to 1.0 before dismissing, so the dim applied when the popup was shown is
     * removed. If mWindow is null, nothing happens.
     */
    private fun disspopupWindow() {
        try {
            if (popupWindow!!.isShowing()) {
                if (mWindow != null) {
                    val attributes: WindowManager.LayoutParams = mWindow!!.getAttributes()
                    attributes.alpha = 1.0f
                    mWindow!!.setAttributes(attributes)
                    popupWindow!!.dismiss()
                }
            }
        } catch (e: Exception) {
            // Repeats the same reset, so a failure in isShowing still tries to lift the dim and
            // close the popup.
            if (mWindow != null) {
                val attributes: WindowManager.LayoutParams = mWindow!!.getAttributes()
                attributes.alpha = 1.0f
                mWindow!!.setAttributes(attributes)
                popupWindow!!.dismiss()
            }
        }
    }

    var imgUrl = ""
    var token = ""
    override fun onDestroy() {
        // Each bitmap is recycled only if it was assigned and not already recycled. A bitmap that
        // was never loaded skips the call, because reading an unset lateinit field would throw.
        if (::bitmap.isInitialized && !bitmap.isRecycled()) {
            bitmap.recycle() //回收释放
        }
        if (::bitmapshare.isInitialized && !bitmapshare.isRecycled()) {
            bitmapshare.recycle() //回收释放
        }
        super.onDestroy()
    }
}
