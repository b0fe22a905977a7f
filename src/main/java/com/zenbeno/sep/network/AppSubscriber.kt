/*
 * Adapts an RxJava 1 Subscriber for BaseResult responses into five simpler hooks that subclasses
 * implement. onStart arms a 500 ms delayed check, so onMyStart fires only for slow requests. The
 * complete flag, set by onCompleted and onError, suppresses that check. Known network and parsing
 * errors go to a toast or to onNormalErro, and any other throwable goes to onMyError. Responses go
 * to onMyNext on success, raise a blocking dialog for two session codes, and otherwise pass the
 * server message to onNormalErro.
 */
package com.zenbeno.sep.network

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.zenbeno.sep.BaseZhou.BaseResult
import com.zenbeno.sep.Utils.HuTiDialog
import com.zenbeno.sep.Utils.LogUtil
import com.zenbeno.sep.event.StopAddRecordEvent
import org.greenrobot.eventbus.EventBus
import rx.Subscriber
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * 请求回调，只用于Retrofit返回结果为BaseResult的类。
 * 重写了onStart()。
 * 重写了onCompleted()。
 * 重写了onError()。
 * 重写了onNext()。
 */
abstract class AppSubscriber<T : BaseResult>(private val context: Context) : Subscriber<T>() {

    /**
     * Set only by the secondary constructor; when true, recognized errors are toasted and
     * onNormalErro is not called.
     */
    private var showError: Boolean = false
    /**
     * Example: a response at 300 ms sets this first, so the 500 ms check skips onMyStart; a
     * response at 800 ms arrives after onMyStart has already run.
     */
    var complete:Boolean=false

    constructor(showError: Boolean, context: Context) : this(context) {
        this.showError = showError
    }

    override fun onStart() {
        // Reset on each subscription; the no-argument Handler below binds to the calling thread's
        // Looper, so subscribing requires a thread that has one.
        complete=false
        // 请求超过500毫秒仍未完成时才回调onMyStart
        Handler().postDelayed({ if(!complete) onMyStart() },500);
    }

    override fun onCompleted() {
        complete=true
        onMyCompleted()
    }

    override fun onError(throwable: Throwable) {
        complete=true
        var error = ""
        when (throwable) {
            is java.net.ConnectException -> error = "无网络，请检查您的网络设置！"
            is SocketTimeoutException -> error = "网络访问超时了，请您稍后再试！"
            is com.google.gson.JsonSyntaxException, is IllegalStateException -> error = "数据异常，请您稍后再试！"
            is UnknownHostException -> error = "无网络，请检查您的网络设置！"
            is SSLException -> error = "连接出错，请您稍后再试"

        }
        // Only the exception types listed above produce a message. Any other throwable is
        // logged and passed to onMyError, and neither the toast nor onNormalErro runs.
        if (!TextUtils.isEmpty(error)) {
            if (showError) {
                ToastUtils.show(error)
            } else {
                onNormalErro(error)
            }
        } else {
            LogUtil.log("throwable", throwable.toString())
            onMyError(throwable)
        }
        // Runs after every error branch, so callers get a completion signal on failure too.
        onMyCompleted()
        (throwable as java.lang.Throwable).printStackTrace()
    }

    override fun onNext(result: T) {
        var msg=result.msg
        if (result.isSuccess()) {
            onMyNext(result)
        } else if (result.isError()) {
            // Both session codes skip onMyNext and onNormalErro, and the dialog cannot be closed
            // by back press or an outside touch.
            if (result.code == 40008){
                //您的账号在另一台设备登录
                EventBus.getDefault().post(StopAddRecordEvent("stop"))
                val dialog = XPopup.Builder(context)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(HuTiDialog(context,"您的账号在另一台设备登录"))
                dialog.show()
            }else if (result.code == 40001){
                EventBus.getDefault().post(StopAddRecordEvent("stop"))
                //登录超时
                val dialog = XPopup.Builder(context)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(HuTiDialog(context,"登录超时，请重新登录"))
                dialog.show()
            }else{
                // A result that is neither success nor error reaches no hook; here a null msg
                // throws at the !! operator.
                onNormalErro(msg!!)
            }
        }
    }

    abstract fun onMyStart()

    abstract fun onMyCompleted()

    abstract fun onMyError(t: Throwable)

    abstract fun onMyNext(result: T)

    abstract fun onNormalErro(msg: String)

    companion object {
        val SUCCESS = 0
        val FAILED = 1
        val EXAM_SESSION = "已经有session"
    }

}
