/*
 * Holds the state and actions of a phone-number registration screen. Text fields and flags live in
 * private MutableLiveData exposed through read-only getters, and each setter posts an empty value
 * before the real one. The RegisterViewModel(application, context) method must run first, because
 * it fills the lateinit application and context and sets the agreement, login and captcha-button
 * texts. Daojishi checks the phone number and requests a captcha, and a successful request posts
 * "1" to the time LiveData. Yzmcheck verifies the typed code and reports the result through the
 * captcha flag. isTextNull checks both inputs and calls register, which on success stores the
 * returned account data, posts an EventBus event and opens the next page.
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

import okhttp3.Call
import okhttp3.MediaType

import org.greenrobot.eventbus.EventBus

/**
 * The no-argument constructor leaves mApplication and mContext unset, so any member that reads
 * them throws UninitializedPropertyAccessException until RegisterViewModel(application, context)
 * has been called.
 */
class RegisterViewModel : ViewModel() {

    private lateinit var mApplication: Application
    private val _phoneNumber = MutableLiveData<String>("")
    private val _yzmNumber = MutableLiveData<String>("")
    private val _yzmisBoolean = MutableLiveData<Boolean>(false)
    private val _djsNumber = MutableLiveData<String>("")
    private val _zcisBoolean = MutableLiveData<Boolean>(false)
    private val _xytext = MutableLiveData<String>("")
    private val _time = MutableLiveData<String>("")
    private val _logintext = MutableLiveData<String>("")
    lateinit var mContext: Context
    /**
     * Declared lateinit but never assigned or read in this class.
     */
    private lateinit var timer: CountDownTimer

    /**
     * This is an ordinary method that happens to share the class name, not a constructor. It
     * stores the application and context, then posts HTML-tagged strings for the agreement and
     * login links and the label of the captcha button.
     */
    fun RegisterViewModel(application: Application, context: Context) {
        this.mApplication = application
        mContext = context
        xytexttoString("注册即代表你同意此APP<font color ='#2659F7'>《用户协议》</font>")
        logintexttoString("已有账号,立即<font color ='#2659F7'>登录</font>")
        yyzmdjsNumber("获取验证码")
    }

    /**
     * Unchecked cast: the caller picks T, and a wrong choice fails with ClassCastException only
     * where the result is used as T.
     */
    fun <T : Application> getApplication(): T {
        return mApplication as T
    }

    fun getPhoneNumber(): LiveData<String> {
        return _phoneNumber
    }

    /**
     * postValue hands each value to the main thread. When both posts are queued before the main
     * thread runs, observers receive only the second value. The same pattern holds for every
     * setter below.
     */
    fun phoneNumber(phoneNumber: String) {
        _phoneNumber.postValue("")
        _phoneNumber.postValue(phoneNumber)
    }

    fun getYzmNumber(): LiveData<String> {
        return _yzmNumber
    }

    fun yzmNumber(yzmNumber: String) {
        _yzmNumber.postValue("")
        _yzmNumber.postValue(yzmNumber)
    }

    fun getYzmisBoolean(): LiveData<Boolean> {
        return _yzmisBoolean
    }

    /**
     * Setting this flag to true marks the code as accepted by the check request. Getcheck sets it
     * to false on a network error or a rejected code.
     */
    fun _yzmBoolean(yzmNumber: Boolean) {
        _yzmisBoolean.postValue(false)
        _yzmisBoolean.postValue(yzmNumber)
    }

    fun getDjsNumber(): LiveData<String> {
        return _djsNumber
    }

    fun yyzmdjsNumber(yzmNumber: String) {
        _djsNumber.postValue("")
        _djsNumber.postValue(yzmNumber)
    }

    fun getZcisBoolean(): LiveData<Boolean> {
        return _zcisBoolean
    }

    fun zcisBoolean(zcisBoolean: Boolean) {
        _zcisBoolean.postValue(false)
        _zcisBoolean.postValue(zcisBoolean)
    }

    fun getXytext(): LiveData<String> {
        return _xytext
    }

    fun xytexttoString(xy: String) {
        _xytext.postValue("")
        _xytext.postValue(xy)
    }

    fun getTime(): LiveData<String> {
        return _time
    }

    fun startTime(ss: String) {
        _time.postValue("")
        _time.postValue(ss)
    }

    fun getLogintext(): LiveData<String> {
        return _logintext
    }

    fun logintexttoString(xy: String) {
        _logintext.postValue("")
        _logintext.postValue(xy)
    }


    //验证码倒计时
    fun Daojishi() {
        // The field starts as "", so an untouched field gives length 0 and shows the prompt. A
        // null value would become the text "null" (length 4) and fall through to the format
        // message.
        if (getPhoneNumber().value.toString().length == 0) {
            ToastUtils.show("请输入手机号!")
        } else {
            // Length is checked before the pattern check. For example, a 10-digit input fails here
            // and shows the format message without calling isChinaPhoneLegal.
            if (getPhoneNumber().value.toString().length == 11) {
                if (PhoneFormatCheckUtils.isChinaPhoneLegal(getPhoneNumber().value.toString())) {
                    Getcaptcha(getPhoneNumber().value.toString())

                } else {
                    ToastUtils.show("请检查手机号格式是否正确!")
                }
            } else {
                ToastUtils.show("请检查手机号格式是否正确!")
            }
        }
    }

    //校验输入并注册
    fun isTextNull() {
        // The validation order is: phone not empty, exactly 11 characters, passes
        // isChinaPhoneLegal, then a non-empty code. The first failure shows its toast and stops,
        // so register runs only when all four pass.
        if (getPhoneNumber().value.toString().length == 0) {
            ToastUtils.show("请输入手机号!")
        } else {
            if (getPhoneNumber().value.toString().length == 11) {
                if (PhoneFormatCheckUtils.isChinaPhoneLegal(getPhoneNumber().value.toString())) {
                    if (getYzmNumber().value.toString().length != 0) {
                        // grantType is fixed to "captcha" and refreshToken is empty, so the typed
                        // code is the only credential sent.
                        register(
                            code = getYzmNumber().value.toString(),
                            grantType = "captcha",
                            mobile = getPhoneNumber().value.toString(),
                            refreshToken = ""
                        )

                    } else {
                        ToastUtils.show("请输入验证码")

                    }
                } else {
                    ToastUtils.show("请检查手机号格式是否正确!")
                }
            } else {
                ToastUtils.show("请检查手机号格式是否正确!")
            }
        }
    }

    fun intentUserAgreementActivity() {
        mContext.startActivity(Intent(mContext, UserAgreePageActivity::class.java))
    }

    fun intentSAgreementActivity() {
        mContext.startActivity(Intent(mContext, PrivacyPageActivity::class.java))
    }

    /**
     * Closes the Activity that is passed in, not one held by this ViewModel.
     */
    fun finishPage(ac: Activity) {
        ac.finish()
    }

    //获取验证码
    fun Getcaptcha(mobile: String) {
        // Sends a GET request with the phone number and the REGISTER_APP_USER type as query
        // parameters, plus the Basic authorization, tenant and token headers that the other two
        // requests also send.
        OkHttpUtil.get().url(Constant.BaseUrl_Net + Constant.captcha)
            .addParams("mobile", mobile)
            .addParams("type", "REGISTER_APP_USER")
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer test")
            .build()
            .execute(object : CaptchaDataCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("注册", "onError: " + e)
                    ToastUtils.show("网络请求错误！")
                }

                override fun onResponse(response: CaptchaDataBean?, id: Int) {
                    Log.e("发送验证码", "onResponse: " + Gson().toJson(response))
                    // response!! throws NullPointerException when the callback passes null. Code 0
                    // is the only value that posts "1" to the time LiveData. The server message is
                    // shown in every case.
                    if (response!!.code == 0) {
                        startTime("1")
                    }
                    ToastUtils.show(response.msg)
                }

            })
    }

    //校验验证码
    fun Yzmcheck() {
        // Reads the current code and phone values as they are. Unlike isTextNull, it does no
        // length or format check first, so an empty code is sent as "".
        Getcheck(
            getYzmNumber().value.toString(),
            getPhoneNumber().value.toString(),
            "REGISTER_APP_USER"
        )
    }

    //    校验验证码
    fun Getcheck(
        code: String,
        mobile: String,
        type: String
    ) {
        // The query always uses "REGISTER_APP_USER" as the type; the type argument passed in is
        // not read.
        OkHttpUtil.get().url(Constant.BaseUrl_Net + Constant.check)
            .addParams("code", code)
            .addParams("mobile", mobile)
            .addParams("type", "REGISTER_APP_USER")
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer test")
            .build()
            .execute(object : CaptchaDataCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    _yzmBoolean(false)
                    Log.e("验证码", "onError: " + e)
                    ToastUtils.show("网络请求错误！")
                }

                override fun onResponse(response: CaptchaDataBean?, id: Int) {
                    Log.e("验证码", "onResponse: " + Gson().toJson(response))
                    // Success is read from isSuccess here, while Getcaptcha reads code == 0.
                    if (response!!.isSuccess) {
                        _yzmBoolean(true)
                        ToastUtils.show("验证码正确")
                    } else {
                        _yzmBoolean(false)
                    }
                }

            })
    }

    //    注册
    fun register(
        code: String,
        grantType: String,
        mobile: String,
        refreshToken: String
    ) {
        // Posts a JSON body built by Gson from a RegBean with the four arguments, sent as
        // application/json in UTF-8.
        OkHttpUtil.postString().url(Constant.BaseUrl_Net + Constant.register)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer test")
            .content(Gson().toJson(RegBean(code, grantType, mobile, refreshToken)))
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : RegisterDataCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    zcisBoolean(false)
                    Log.e("注册", "onError: " + e)
                    ToastUtils.show("注册失败")
                }

                override fun onResponse(response: RegisterDataBean?, id: Int) {
                    // the response carries tokens, so only the outcome is logged
                    Log.e("注册", "onResponse: " + response?.isIsSuccess)
                    // response!! throws NullPointerException on a null body. On success, eight
                    // fields are saved with SPUtil through the application instance before any
                    // navigation happens.
                    if (response!!.isIsSuccess) {
                        SPUtil.putString(
                            MyApplication.getInstance(), "userPhone",
                            mobile + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(), "account",
                            response.data.account + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(), "avatar",
                            response.data.avatar + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(), "token",
                            response.data.token + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(), "refreshToken",
                            response.data.refreshToken + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(), "tokenType",
                            response.data.tokenType + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(), "userId",
                            response.data.userId + ""
                        )
                        SPUtil.putString(
                            MyApplication.getInstance(), "name",
                            response.data.name + ""
                        )
                        ToastUtils.show("注册成功")
                        // The flag, the "zhucesuccess" EventBus string and the navigation happen
                        // in that order, after all the SPUtil writes.
                        zcisBoolean(true)
                        EventBus.getDefault().post("zhucesuccess")
                        // A non-null, non-empty workDescribe saves the placeholder text and opens
                        // GuidancePageActivity. A null or empty one saves "" and opens
                        // MainPageActivity. For example, a response whose workDescribe is "" takes
                        // the second branch.
                        if (response.data.workDescribe != null && (response.data.workDescribe + "").toString().length > 0) {
                            SPUtil.putString(
                                MyApplication.getInstance(), "workDescribe",
                                "没有填写用户信息"
                            )
                            // mContext is the context passed to RegisterViewModel(application,
                            // context); this ViewModel never finishes the current screen itself.
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    GuidancePageActivity::class.java
                                )
                            )
                        } else {
                            SPUtil.putString(
                                MyApplication.getInstance(), "workDescribe",
                                ""
                            )
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    MainPageActivity::class.java
                                )
                            )
                        }

                    } else {
                        // A failed registration clears the flag and appends the server message to
                        // the toast. Nothing is written to SPUtil.
                        zcisBoolean(false)
                        ToastUtils.show("注册失败!" + response.msg)
                    }
                }

            })
    }


}
