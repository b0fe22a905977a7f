/*
 * Settings screen that shows the current cache size and app version and offers logout, an
 * account-cancellation dialog, a cache-clearing dialog, and links to the feedback and about pages.
 * initView fills the two labels and initClick wires every button. Both look views up by id, so
 * they need the layout set in onCreate to be in place first. The two dialog fields hold whichever
 * dialog instance was created most recently, because each click builds a fresh one.
 */
package com.zenbeno.sep.Activity.SheZhiModule

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alvorix.myapplication.Util.ActivityUtil
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.LoginModule.LoginPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.AboutUsPageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.DataCleanManager
import com.zenbeno.sep.Utils.MyDialog1
import com.zenbeno.sep.Utils.SPUtil

class SheZhiPageActivity : BaseActivity() {
    /**
     * Holds the cache-clearing dialog. A new instance replaces it on every tap of the cache row.
     */
    var myDialog1: MyDialog1? = null
    /**
     * Holds the account-cancellation dialog, likewise recreated on every tap.
     */
    var myDialog2: MyDialog1? = null

    /**
     * Returns true only for the back key on its first event (repeatCount 0). Every other key
     * returns false, so it falls through to the dialog's normal handling.
     */
    private val keylistener = DialogInterface.OnKeyListener { dialog, keyCode, event ->
        //消费返回键，避免对话框被关闭
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            true
        } else {
            false
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_neicun).text=DataCleanManager.getTotalCacheSize(this)
        // The version name gets a "V " prefix, so a version name of 1.2 shows as "V 1.2".
        findViewById<TextView>(R.id.tv_dqbb).text="V "+DataCleanManager.getAppVersionName(this)
    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text="设置"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility= View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_she_zhi_page)
    }

    override fun initClick() {
        // Logout empties the stored phone, token, description and cached course and profession selections
        // before leaving, so the next login starts with none of the previous user's choices.
        findViewById<TextView>(R.id.btn_exit).setOnClickListener{
            SPUtil.clearuserPhone(this)
            SPUtil.clearworkDescribe(this)
            SPUtil.putString(this,"token","")
            SPUtil.putString(this,"professionId","")
            SPUtil.putString(this,"professionName","")
            SPUtil.putString(this,"courseInfoId","")
            SPUtil.putString(this,"courseInfoName","")
            SPUtil.putString(this,"VERIFY_STATUS","")
            SPUtil.putString(this,"jieDuanCeYanCourseId","")
            SPUtil.putString(this,"tiKuCeYanCourseId","")
            SPUtil.putString(this,"tiKuLianXiCourseId","")
            // The login screen is started before finishAllActivity runs, so a screen is queued
            // while the existing stack is torn down.
            var intent= Intent(this, LoginPageActivity::class.java)
            intent.putExtra("token","1111")
            startActivity(intent)
            ActivityUtil.finishAllActivity()
        }
        findViewById<TextView>(R.id.btn_zhuxiao).setOnClickListener {
            // In this dialog btn_p only shows a "request submitted" toast and leaves the dialog
            // open. Only btn_n dismisses it.
            myDialog2 = MyDialog1(this, R.layout.dialog_zhuxiao, intArrayOf(R.id.btn_p, R.id.btn_n))
            myDialog2!!.show()
            // The click listener is attached after show(), so it only covers taps made once the
            // dialog is visible.
            myDialog2!!.setOnCenterItemClickListener { dialog, view ->
                when (view.id) {
                    R.id.btn_p -> {
                        ToastUtils.show("已提交申请，请耐心等待！")
                    }
                    R.id.btn_n -> {
                        myDialog2!!.dismiss()
                    }
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_kjql).setOnClickListener {
            // Here the buttons have the opposite roles: btn_p closes without clearing, and btn_n
            // performs the clear.
            myDialog1 = MyDialog1(this, R.layout.dialog_clean, intArrayOf(R.id.btn_p, R.id.btn_n))
            // Only this dialog gets the back-key listener, so back does not close it and the user
            // must pick a button.
            myDialog1!!.setOnKeyListener(keylistener)
            myDialog1!!.show()
            myDialog1!!.setOnCenterItemClickListener { dialog, view ->
                when (view.id) {
                    R.id.btn_p -> {
                        myDialog1!!.dismiss()
                    }
                    R.id.btn_n -> {
                        DataCleanManager.clearAllCache(this)
                        // The size is read again after clearing, so the label shows whatever cache
                        // remains rather than the old figure.
                        findViewById<TextView>(R.id.tv_neicun).text=DataCleanManager.getTotalCacheSize(this)
                        myDialog1!!.dismiss()
                    }
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_wtfk).setOnClickListener {
            // Feedback and About open on top of this screen, which stays on the back stack.
            startActivity(Intent(this, WenTiFanKuiPageActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_gywm).setOnClickListener {
            startActivity(Intent(this, AboutUsPageActivity::class.java))
        }
    }
}
