/*
 * Drives phone-number login with an SMS code and exposes each screen value as LiveData that the
 * screen observes. An activity must call RegisterViewModel or LoginViewModel first, which stores
 * the application, context and activity that navigation and the loading dialog rely on. Daojishi
 * checks the phone number and calls Getcaptcha, which posts "1" to time when the server accepts.
 * isTextNull checks both inputs, shows the loading dialog and calls token. token stores the
 * session in SPUtil and opens the next screen. Because showindialog toggles the dialog, every call
 * that shows it must be matched by exactly one more call.
 */
package com.zenbeno.sep.Activity.LoginModule.ViewModel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Activity.GuidanceModule.GuidancePageActivity
import com.zenbeno.sep.Activity.LoginModule.RegisterPageActivity
import com.zenbeno.sep.Activity.MainPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.PrivacyPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.UserAgreePageActivity
import com.zenbeno.sep.Bean.DataBean.CaptchaDataBean
import com.zenbeno.sep.Bean.DataBean.RegisterDataBean
import com.zenbeno.sep.Bean.RequestBean.RegBean
import com.zenbeno.sep.CallBack.CaptchaDataCallback
import com.zenbeno.sep.CallBack.RegisterDataCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.PhoneFormatCheckUtils
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Views.MyDialogLoding

import okhttp3.Call
import okhttp3.MediaType

class LoginViewModel : ViewModel() {
    /**
     * Returns the Application stored by an init method, cast to the caller's type without a check;
     * it holds null until RegisterViewModel or LoginViewModel has run.
     */
    fun <T : Application> getApplication(): T {
        return mApplication as T
    }

    var myDialogLoding: MyDialogLoding? = null
    private var mContext:Context? = null
    private var mApplication:Application? = null
    private var ac:Activity? = null

    private var _phoneNumber: MutableLiveData<String> = MutableLiveData("")
    private var _yzmNumber: MutableLiveData<String> = MutableLiveData("")

    private var _ysyBoolean: MutableLiveData<Boolean> = MutableLiveData(false)
    private var _yzmisBoolean: MutableLiveData<Boolean> = MutableLiveData(false)

    private var _djsNumber: MutableLiveData<String> = MutableLiveData("")
    private var _time: MutableLiveData<String> = MutableLiveData("")
    private var _xytext: MutableLiveData<String> = MutableLiveData("")
    private var _logintext: MutableLiveData<String> = MutableLiveData("")
    private var _workDescribe: MutableLiveData<String> = MutableLiveData("")
    private var timer: CountDownTimer? = null


    /**
     * Binds the ViewModel to a screen and posts the initial prompt texts and the code-button
     * label. If a different context arrives while the old dialog is showing, the reference is
     * dropped and reopened. With myDialogLoding null, showindialog then builds a new dialog on the
     * new context. Passing the same context again keeps the existing dialog. The body matches
     * LoginViewModel.
     */
    fun RegisterViewModel(application: Application, context: Context, acs:Activity) {
        mApplication = application
        val wasShowing = mContext !== context && myDialogLoding?.isShowing == true
        if (mContext !== context) myDialogLoding = null
        mContext = context
        ac = acs

        xytexttoString("登录即代表你同意此APP<font color ='#2659F7'>《用户协议》</font>和<font color ='#2659F7'>《隐私政策》</font>")
        logintexttoString("还没有账号,立即<font color ='#2659F7'>注册</font>")
        yyzmdjsNumber("获取验证码")
        if (wasShowing) showindialog()

    }
    /**
     * Same steps as RegisterViewModel: contexts are compared by identity (!==), so only a new
     * context object resets the dialog.
     */
    fun LoginViewModel(application: Application, context: Context, acs:Activity ) {
        mApplication = application
        val wasShowing = mContext !== context && myDialogLoding?.isShowing == true
        if (mContext !== context) myDialogLoding = null
        mContext = context
        ac = acs

        xytexttoString("登录即代表你同意此APP<font color ='#2659F7'>《用户协议》</font>和<font color ='#2659F7'>《隐私政策》</font>")
        logintexttoString("还没有账号,立即<font color ='#2659F7'>注册</font>")
        yyzmdjsNumber("获取验证码")
        if (wasShowing) showindialog()

    }



    /**
     * Loading动画
     */
    private fun showindialog() {
        // Acts as a toggle, not a plain show. isTextNull's call shows the dialog, and the single
        // call in token's onResponse or onError hides it again; an extra call anywhere would leave
        // it in the wrong state.
        if (myDialogLoding != null) {
            if (myDialogLoding!!.isShowing) {
                myDialogLoding!!.dismiss()
            } else {
                myDialogLoding!!.show()
            }
        } else {
            myDialogLoding = MyDialogLoding(mContext)
            myDialogLoding!!.show()
        }
    }

    val phoneNumber: LiveData<String>
        get() = _phoneNumber

    fun phoneNumber(phoneNumber: String) {
        // setValue delivers synchronously, so active observers get "" and then the number; the
        // final value always equals the argument. It must run on the main thread.
        _phoneNumber.value = ""
        _phoneNumber.value = _phoneNumber.value?.plus(phoneNumber)
    }

    val yzmNumber: LiveData<String>
        get() = _yzmNumber

    /**
     * postValue works from any thread. Two posts made before the main thread runs usually reach
     * observers as only the last value. .value, which isTextNull reads, changes only once the post
     * is handled.
     */
    fun yzmNumber(yzmNumber: String) {
        _yzmNumber.postValue("")
        _yzmNumber.postValue(yzmNumber)
    }

    val yzmisBoolean: LiveData<Boolean>
        get() = _yzmisBoolean


    val ysyBoolean: LiveData<Boolean>
        get() = _ysyBoolean


    /**
     * Posts false and then the given flag to yzmisBoolean; as with the other postValue pairs,
     * observers normally see only the final flag.
     */
    fun _yzmBoolean(yzmNumber: Boolean) {
        _yzmisBoolean.postValue(false)
        _yzmisBoolean.postValue(yzmNumber)
    }

    val djsNumber: LiveData<String>
        get() = _djsNumber

    /**
     * Sets the label of the code button; both init methods set it to the get-code prompt text.
     */
    fun yyzmdjsNumber(yzmNumber: String) {
        _djsNumber.postValue("")
        _djsNumber.postValue(yzmNumber)
    }


    val time: LiveData<String>
        get() = _time

    /**
     * Getcaptcha posts "1" here after the server accepts a code request; the screen observes time
     * to react.
     */
    fun startTime(ss: String) {
        _time.postValue("")
        _time.postValue(ss)
    }


    val xytext: LiveData<String>
        get() = _xytext

    fun xytexttoString(xy: String) {
        _xytext.postValue("")
        _xytext.postValue(xy)
    }


    val logintext: LiveData<String>
        get() = _logintext

    fun logintexttoString(xy: String) {
        _logintext.postValue("")
        _logintext.postValue(xy)
    }


    val workDescribe: LiveData<String>
        get() = _workDescribe

    fun _workDescribeString(xy: String) {
        _workDescribe.postValue("")
        _workDescribe.postValue(xy)
    }



    /**
     * 发送验证码
     */
    fun Daojishi() {
        // A null value becomes the string "null" through toString(), which is not empty. It then
        // fails the 11-character check below and shows the format message.
        if (_phoneNumber.value.toString().isEmpty()) {
            ToastUtils.show("请输入手机号!")
            return
        }
        // The number must be exactly 11 characters and also pass PhoneFormatCheckUtils; only then
        // is a code requested.
        if (_phoneNumber.value.toString().length == 11 && PhoneFormatCheckUtils.isChinaPhoneLegal(
                _phoneNumber.value.toString()
            )
        ) {
            Getcaptcha(_phoneNumber.value.toString())
        } else {
            ToastUtils.show("请检查手机号格式是否正确!")
        }

    }

    /**
     * 校验输入后验证码登录
     */
    fun isTextNull() {
        if (_phoneNumber.value.toString().isEmpty()) {
            ToastUtils.show("请输入手机号!")
            return
        }
        if (_phoneNumber.value.toString().length == 11 && PhoneFormatCheckUtils.isChinaPhoneLegal(
                _phoneNumber.value.toString()
            )
        ) {


        } else {
            ToastUtils.show("请检查手机号格式是否正确!")
            return
        }

        if (_yzmNumber.value.toString().isEmpty()) {
            ToastUtils.show("请输入验证码")
            return
        }
        // Only the length is checked here, so any 6 characters pass, for example "12ab56". The
        // dialog is shown before token, whose callback hides it. grantType "captcha" and an empty
        // refreshToken select code login.
        if (_yzmNumber.value.toString().length != 6) {
            ToastUtils.show("请输入正确验证码")
            return
        } else {
            showindialog()
            token(_yzmNumber.value.toString(), "captcha", _phoneNumber.value.toString(), "")
        }


    }



    /**
     * 用户协议
     */
    fun intentUserAgreementActivity() {
        // Throws if no init method has stored a context yet; the same holds for the other
        // navigation methods below.
        mContext!!.startActivity(Intent(mContext, UserAgreePageActivity::class.java))
    }

    /**
     * 隐私政策
     */
    fun intentSecreatAgreementActivity() {
        mContext!!.startActivity(Intent(mContext, PrivacyPageActivity::class.java))
    }


    /**
     * 注册界面
     */
    fun intentRegisterPageActivity(ac: Activity) {
        mContext!!.startActivity(Intent(mContext, RegisterPageActivity::class.java))
    }


    /**
     * 请进行信息填写
     */

    fun intentGuianceActivity() {
        // Finishes the stored activity after starting the guidance page, so the login screen
        // leaves the back stack.
        mContext!!.startActivity(Intent(mContext, GuidancePageActivity::class.java))
        ac!!.finish()
    }



    /**
     * 获取验证码
     */
    fun Getcaptcha(mobile: String) {
        // GET request carrying the phone number and the LOGIN_APP_USER type. The basic
        // Authorization and tenant values come from Constant.
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.captcha)
            .addParams("mobile", mobile)
            .addParams("type", "LOGIN_APP_USER")
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer test")
            .build()
            .execute(object : CaptchaDataCallback() {
                override fun onResponse(response: CaptchaDataBean?, id: Int) {
                    // Code 0 starts the countdown; the server's msg is shown whether or not the
                    // request succeeded. A null response throws at response!!.
                    if (response!!.code == 0) {//获取成功
                        startTime("1")
                    }
                    ToastUtils.show(response.msg)

                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("注册", "onError: $e")
                    ToastUtils.show("网络请求错误！")
                }
            })
    }

    /**
     * 二维码登录
     */

    fun LoginSys(qrcodeId: String) {
        // Sends the scanned qrcodeId with the token saved by an earlier login. It only shows the
        // server message and changes no state.
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.loginsys)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance())
            )
            .addParams("qrcodeId", qrcodeId)
            .build()
            .execute(object : CaptchaDataCallback() {
                override fun onResponse(response: CaptchaDataBean?, id: Int) {
                    Log.e("验证码登录", "onResponse: ${Gson().toJson(response)}")
                    ToastUtils.show(response!!.msg)
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("注册", "onError: $e")
                    ToastUtils.show("网络请求错误！")
                }
            })


    }


    fun token(code: String, grantType: String, mobile: String, refreshToken: String) {

        // POSTs a JSON RegBean built from the four arguments in their given order. The basic and
        // tenant headers match Getcaptcha.
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.token)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer test")
            .content(Gson().toJson(RegBean(code, grantType, mobile, refreshToken)))
            .mediaType(MediaType.parse("application/json"))

            .build()
            .execute(object : RegisterDataCallback() {
                override fun onResponse(response: RegisterDataBean?, id: Int) {
                    // Runs before the success check, so the dialog that isTextNull showed is
                    // hidden for both outcomes.
                    showindialog()
                    Log.e("登录", "onResponse: ${response?.msg}")
                    if (response!!.isIsSuccess) {
                        ToastUtils.show("登录成功")
                        // Each value is joined with "", so a null field is stored as the text
                        // "null". These keys form the saved session that later requests read, such
                        // as LoginSys through SPUtil.getToken.
                        SPUtil.putString(MyApplication.getInstance(), "userPhone", mobile + "")
                        SPUtil.putString(
                            MyApplication.getInstance(),
                            "account",
                            response.data.account + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(),
                            "avatar",
                            response.data.avatar + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(),
                            "token",
                            response.data.token + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(),
                            "refreshToken",
                            response.data.refreshToken + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(),
                            "tokenType",
                            response.data.tokenType + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(),
                            "userId",
                            response.data.userId + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(),
                            "name",
                            response.data.name + ""
                        )


                        // Picks the next screen from the returned workDescribe: non-null and
                        // non-empty stores a fixed text and opens the guidance page. Otherwise ""
                        // is stored, the main page opens and the login activity is finished.
                        if (response.data.workDescribe != null && (response.data.workDescribe + "").toString().length > 0) {
                            SPUtil.putString(
                                MyApplication.getInstance(),
                                "workDescribe",
                                "没有填写用户信息"
                            )
                            intentGuianceActivity()
                        } else {
                            SPUtil.putString(MyApplication.getInstance(), "workDescribe", "")
                            mContext!!.startActivity(
                                Intent(
                                    mContext,
                                    MainPageActivity::class.java
                                )
                            )
                            ac!!.finish()

                        }

                    } else {
                        // The failure message uses the blankj ToastUtils, written out in full
                        // because the hjq ToastUtils is the imported one.
                        com.blankj.utilcode.util.ToastUtils.showShort(response.msg)
                    }

                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // On a network error, "0" is stored under workDescribe, and the toggle hides
                    // the dialog shown in isTextNull.
                    SPUtil.putString(MyApplication.getInstance(), "workDescribe", "0")
                    showindialog()
                    Log.e("登录", "onError: $e")
                    ToastUtils.show("登录失败")
                }
            })

    }






}
