/*
 * Backs a real-name verification screen: it fetches a verification token, uploads ID card photos,
 * submits the verification and publishes each result through LiveData. Every request goes through
 * OkHttpUtil with the same three headers, the bearer token being read from SPUtil at call time.
 * Callbacks publish with postValue, and the screen observes the read-only LiveData getters.
 * RealNameViewModel(activity) must be called before addVerified or showindialog, because the
 * loading dialog and the confirm popup are both built on that activity. addVerified toggles the
 * loading dialog once before the request and once in its callback, so it shows and then hides.
 */
package com.zenbeno.sep.Activity.RealNameAuthenticationModule.ViewModel

import android.app.Activity
import android.content.Intent
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.alvorix.myapplication.Util.ActivityUtil
import com.zenbeno.sep.Activity.LoginModule.LoginPageActivity
import com.zenbeno.sep.Bean.DataBean.BaseDataBean
import com.zenbeno.sep.Bean.DataBean.UploadDataBean
import com.zenbeno.sep.Bean.DataBean.UserinfoTokenDataBean
import com.zenbeno.sep.Bean.RequestBean.UploadAppBean
import com.zenbeno.sep.CallBack.BaseCallback
import com.zenbeno.sep.CallBack.UploadDataCallback
import com.zenbeno.sep.CallBack.UserinfoTokenDataCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Views.MyDialogLoding

import okhttp3.Call
import okhttp3.MediaType

/**
 * Keeps the current Activity and its loading dialog between calls, so the owner must rebind it
 * whenever the Activity is replaced.
 */
class RealNameViewModel : ViewModel() {

    /**
     * Created lazily by showindialog on the current activity, and reset to null when a different
     * activity is bound.
     */
    var myDialogLoding: MyDialogLoding? = null
    var activity: Activity? = null
    /**
     * Rebinds the view model to a new activity. For example, if the old activity's dialog was
     * showing, wasShowing is true, the old dialog is dropped, and a fresh one is shown on the new
     * activity, so the loading state carries over.
     */
    fun RealNameViewModel(activity: Activity) {
        // This must be read before the next line nulls the dialog, or the visibility of the old
        // dialog would be lost.
        val wasShowing = this.activity !== activity && myDialogLoding?.isShowing == true
        if (this.activity !== activity) myDialogLoding = null
        this.activity = activity
        // With myDialogLoding now null, showindialog builds the dialog on this.activity, which is
        // why the assignment above comes first.
        if (wasShowing) showindialog()
    }

    //身份证正面地址
    private val _upidcardurl = MutableLiveData("")
    /**
     * Set by upload only when type is "0"; stays empty until then.
     */
    val upidcardurl: LiveData<String> get() = _upidcardurl

    //身份证反面地址
    private val _downidcardurl = MutableLiveData("")
    /**
     * Set by upload for any type other than "0".
     */
    val downidcardurl: LiveData<String> get() = _downidcardurl

    private val _verifyTokens = MutableLiveData("")
    /**
     * Stays empty until userinfotoken gets a successful response.
     */
    val verifyToken: LiveData<String> get() = _verifyTokens

    private val _tijiao = MutableLiveData(false)
    /**
     * Posted true only when the submission succeeds with data true; every failure path in
     * addVerified posts false.
     */
    val tijiao: LiveData<Boolean> get() = _tijiao

    //生成实人认证token
    fun userinfotoken() {


        // A plain GET with no body and no loading dialog; the result arrives only through
        // verifyToken.
        OkHttpUtil
            .get()
            .url(Constant.BaseUrl_Net + Constant.userinfotoken)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build()
            .execute(object :
                UserinfoTokenDataCallback() {
                override fun onResponse(response: UserinfoTokenDataBean?, id: Int) {

                    Log.e("生成实人认证token", "onResponse: ${Gson().toJson(response)}")
                    // A null response throws here, before anything is posted.
                    if (response!!.isIsSuccess) {
                        try {
                            // If reading data fails, the exception is caught and ignored, so
                            // verifyToken keeps its previous value.
                            _verifyTokens.postValue(response.data.verifyToken)
                        } catch (e: Exception) {
                        }
                    }

                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // Errors are only logged; observers of verifyToken see no change.
                    Log.e("生成实人认证token", "onError: ${e}")
                }
            })


    }


    //上传图片
    fun upload(path: String, type: String) {

        // The file at path is turned into base64 by GlideUtil, prefixed as a JPEG data URI,
        // wrapped in UploadAppBean and sent as a JSON string body.
        OkHttpUtil
            .postString()
            .url(Constant.BaseUrl_Net + Constant.uploadApp)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .content(
                Gson().toJson(
                    UploadAppBean(
                        "data:image/jpeg;base64," + GlideUtil.imageToBase64(
                            path
                        )
                    )
                )
            )
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object :
                UploadDataCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {

                    Log.e("图片上传", "onResponse: onError" + Gson().toJson(e))

                }

                override fun onResponse(response: UploadDataBean, ids: Int) {

                    Log.e("图片上传", "onResponse: onResponse" + Gson().toJson(response))
                    // On a failed upload neither URL LiveData changes, so the screen keeps
                    // whatever URL it showed before.
                    if (response.isIsSuccess) {
                        // Any value other than "0", including an empty string, is treated as the
                        // back of the card.
                        if (type == "0") {
                            _upidcardurl.postValue(response.data.url)

                        } else {
                            _downidcardurl.postValue(response.data.url)
                        }

                    }

                }
            })
    }


    //实名认证提交
    fun addVerified() {

        // This first toggle shows the loading dialog, assuming it is hidden at this point.
        showindialog()
        OkHttpUtil
            .get()
            .url(Constant.BaseUrl_Net + Constant.addVerified)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build()
            .execute(object : BaseCallback() {
                override fun onResponse(response: BaseDataBean?, id: Int) {
                    // This second toggle runs before the result is checked, so the dialog is
                    // hidden on every response path, including the paths that throw below.
                    showindialog()
                    Log.e("实名认证", "onResponse: ${Gson().toJson(response)}")
                    // A null response throws here, so tijiao is not posted for it.
                    if (response!!.isIsSuccess) {
                        try {
                            // isSuccess with data false is treated as "user already verified": a
                            // blocking popup follows instead of a toast.
                            if (response.isData) {

                                _tijiao.postValue(true)
                                ToastUtils.show("实名信息提交完成！")
                            } else {
                                _tijiao.postValue(false)
                                // The new thread only hands the popup to the UI thread through
                                // ThreadUtils, so it finishes at once.
                                Thread {
                                    ThreadUtils.runOnUiThread {
                                        // The popup cannot be closed by back or by touching
                                        // outside, so the user must choose a button; cancel has no
                                        // listener and simply closes it.
                                        XPopup.Builder(activity)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asConfirm(
                                                "认证失败",
                                                "该用户已认证，请勿重复认证！",
                                                "取消",
                                                "我知道了！",
                                                object : OnConfirmListener {
                                                    // Confirming clears the stored phone and work
                                                    // description and blanks the profession, course,
                                                    // verify status and test course keys, then opens the
                                                    // login page and finishes the activities.
                                                    override fun onConfirm() {
                                                        SPUtil.clearuserPhone(activity)
                                                        SPUtil.clearworkDescribe(activity)
                                                        //职业id
                                                        SPUtil.putString(
                                                            activity,
                                                            "professionId",
                                                            ""
                                                        )
                                                        //职业名称
                                                        SPUtil.putString(
                                                            activity,
                                                            "professionName",
                                                            ""
                                                        )

                                                        SPUtil.putString(
                                                            activity,
                                                            "courseInfoId",
                                                            ""
                                                        )

                                                        SPUtil.putString(
                                                            activity,
                                                            "courseInfoName",
                                                            ""
                                                        )

                                                        //认证状态
                                                        SPUtil.putString(
                                                            activity,
                                                            "VERIFY_STATUS",
                                                            ""
                                                        )

                                                        //阶段测验课程
                                                        SPUtil.putString(
                                                            activity,
                                                            "jieDuanCeYanCourseId",
                                                            ""
                                                        )
                                                        //题库测验课程
                                                        SPUtil.putString(
                                                            activity,
                                                            "tiKuCeYanCourseId",

                                                            ""
                                                        )
                                                        //题库练习课程
                                                        SPUtil.putString(
                                                            activity,
                                                            "tiKuLianXiCourseId",
                                                            ""
                                                        )

                                                        val intent =
                                                            Intent(
                                                                activity,
                                                                LoginPageActivity::class.java
                                                            )
                                                        intent.putExtra("token", "1111")
                                                        // Throws if activity was never bound through
                                                        // RealNameViewModel(activity).
                                                        activity!!.startActivity(intent)


                                                        // This runs after startActivity, so the login page
                                                        // is launched before the activities are finished.
                                                        ActivityUtil.finishAllActivity()

                                                    }

                                                }, null, true, R.layout.dialog_ren_zheng_error
                                            ).show()
                                    }

                                }.start()

                            }
                        } catch (e: Exception) {
                            // Only exceptions thrown synchronously in this block are caught;
                            // anything thrown inside the started thread or the UI-thread block is
                            // outside this try.
                            Log.e("aaaa", "${e.message}")
                        }
                    } else {
                        // isSuccess false posts false, so observers can tell a rejected submission
                        // from one still pending.
                        _tijiao.postValue(false)

                        ToastUtils.show("实名信息提交异常！")
                    }

                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    _tijiao.postValue(false)
                    // Here the toggle also hides the dialog shown at the start of addVerified.
                    showindialog()
                    ToastUtils.show("实名信息提交异常")
                }
            })
    }


    //切换加载框：显示中则关闭，否则显示
    fun showindialog(){
        // The dialog's current visibility decides the action. If something else hides or shows the
        // dialog between two paired calls, the pair ends up inverted.
        if (myDialogLoding != null){
            if (myDialogLoding!!.isShowing){
                myDialogLoding!!.dismiss()
            }else{
                myDialogLoding!!.show()
            }
        }else{
            // The first call creates the dialog on the activity, so later calls only flip its
            // visibility.
            myDialogLoding = MyDialogLoding(activity)
            myDialogLoding!!.show()
        }
    }



}
