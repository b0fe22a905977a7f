/*
 * Shows a centered popup with a caller-supplied message. Confirming resets stored user values,
 * opens the login page and then closes every activity.
 */
package com.zenbeno.sep.Utils

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.alvorix.myapplication.Util.ActivityUtil
import com.lxj.xpopup.core.CenterPopupView
import com.zenbeno.sep.Activity.LoginModule.LoginPageActivity
import com.zenbeno.sep.R

/**
 * @Description: 互踢弹窗

 */
class HuTiDialog(context: Context, val hintStr: String) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tv_hint).text = hintStr
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {

            // Through SPUtil, clears the phone and work-description entries and sets each named
            // key to an empty string.
            SPUtil.clearuserPhone(context)
            SPUtil.clearworkDescribe(context)
            SPUtil.putString(context, "professionId", "")
            SPUtil.putString(context, "professionName", "")
            SPUtil.putString(context, "courseInfoId", "")
            SPUtil.putString(context, "courseInfoName", "")
            SPUtil.putString(context, "VERIFY_STATUS", "")
            SPUtil.putString(context, "jieDuanCeYanCourseId", "")
            SPUtil.putString(context, "tiKuCeYanCourseId", "")
            SPUtil.putString(context, "tiKuLianXiCourseId", "")
            // The login activity is started before ActivityUtil.finishAllActivity runs, and the
            // popup is dismissed last.
            val intent = Intent(context, LoginPageActivity::class.java)
            intent.putExtra("token", "1111")
            context.startActivity(intent)
            ActivityUtil.finishAllActivity()
            smartDismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_hu_ti
    }

}
