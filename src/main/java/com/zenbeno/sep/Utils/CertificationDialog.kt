/*
 * Shows a centered popup with two choices. One choice wipes the stored user fields and sends the
 * user to the login screen. The other opens the real-name screen and keeps the current session.
 * Both choices dismiss the popup after they start their activity.
 */
package com.zenbeno.sep.Utils

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.alvorix.myapplication.Util.ActivityUtil
import com.lxj.xpopup.core.CenterPopupView
import com.zenbeno.sep.Activity.LoginModule.LoginPageActivity
import com.zenbeno.sep.Activity.RealNameAuthenticationModule.RealNameHomePageActivity
import com.zenbeno.sep.R

class CertificationDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_certification
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tv_go_login).setOnClickListener {
            SPUtil.clearuserPhone(context)
            SPUtil.clearworkDescribe(context)
            // These keys are written as empty strings, not removed. Code that reads them later
            // must therefore treat "" as unset.
            SPUtil.putString(context, "professionId", "")
            SPUtil.putString(context, "professionName", "")
            SPUtil.putString(context, "courseInfoId", "")
            SPUtil.putString(context, "courseInfoName", "")
            SPUtil.putString(context, "VERIFY_STATUS", "")
            SPUtil.putString(context, "jieDuanCeYanCourseId", "")
            SPUtil.putString(context, "tiKuCeYanCourseId","")
            SPUtil.putString(context, "tiKuLianXiCourseId", "")
            val intent = Intent(context, LoginPageActivity::class.java)
            // LoginPageActivity receives a fixed token extra.
            intent.putExtra("token", "1111")
            context.startActivity(intent)
            smartDismiss()
            // This is called after the login screen is launched and the popup is dismissed.
            ActivityUtil.finishAllActivity()
        }
        findViewById<TextView>(R.id.tv_go_certification).setOnClickListener {
            // No stored values are cleared here, so the user's data stays as it was.
            context.startActivity(Intent(context, RealNameHomePageActivity::class.java))
            smartDismiss()
        }
    }
}
