/*
 * Drives a phone-and-code login screen whose state lives in LoginViewModel: the activity pushes
 * trimmed input from the two fields into the view model, then observes its LiveData to mirror
 * phone and code back into phonestrin and yzm, relabel the send-code button and render HTML
 * agreement text. phoneAndyzm turns those two fields into the login button's enabled state and
 * look. A time value of "1" starts a 60-second countdown on the send-code button. onCreate
 * registers with EventBus and asks for first-run consent, and a sticky "zhucesuccess" string
 * closes the page.
 */
package com.zenbeno.sep.Activity.LoginModule

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Base.Base2Activity
import com.zenbeno.sep.Activity.LoginModule.ViewModel.LoginViewModel
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.MyDialogCream_Center
import com.zenbeno.sep.Utils.NoDoubleClickListener
import com.zenbeno.sep.Utils.SPUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginPageActivity : Base2Activity() {


    /**
     * Stays null until initView assigns it; every !! use in this class depends on initView having
     * run first.
     */
    var loginViewModel: LoginViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg_page)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // mirrors it with a guarded unregister.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // 首次启动先征得同意：同意后记下 "first"，不同意就退出
        if (SPUtil.getfirst(this).isEmpty()) {
            val dialog = MyDialogCream_Center(this, R.layout.dialog_cream_center, intArrayOf(R.id.tv_agree, R.id.tv_disagree))
            dialog.setOnCenterItemClickListener { _, v -> if (v.id == R.id.tv_agree) SPUtil.putString(this, "first", "1") else finish() }
            // With cancelling disabled, back or an outside touch cannot dismiss the dialog, so the
            // user must either agree or leave.
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Being sticky, this also receives the last String posted as sticky before registration, so a
     * page opened after "zhucesuccess" was posted closes at once; any other string is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: String) {
        if("zhucesuccess".equals(messageEvent)){
            finish()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_tag).setText("登录")
        findViewById<Button>(R.id.btn_login).setText("登录")

        findViewById<Button>(R.id.btn_login).isEnabled=false
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        loginViewModel!!.LoginViewModel(application, this, this)


        findViewById<Button>(R.id.btn_login).isEnabled=false
        loginViewModel!!.djsNumber.observe(this,{
            findViewById<TextView>(R.id.btn_send_yzm).setText(it.toString())
            // Enabled only while the text is one of the two idle labels; a countdown label such as
            // "42s" disables it.
            findViewById<TextView>(R.id.btn_send_yzm).isEnabled = it.toString().equals("获取验证码")||it.toString().equals("重新获取")
        })
        loginViewModel!!.xytext.observe(this,{
            findViewById<TextView>(R.id.tv_yhxy).setText(Html.fromHtml(it.toString()))
        })
        loginViewModel!!.logintext.observe(this,{
            findViewById<TextView>(R.id.tv_reg).setText(Html.fromHtml(it.toString()))
        })

        loginViewModel!!.phoneNumber.observe(this,{
            Log.e("收到的电话", "initView: "+it.toString() )
            // Each phone emission is copied here and the login button is recomputed; the yzm
            // observer below does the same for the code.
            phonestrin=it.toString()
            phoneAndyzm()
        })

        loginViewModel!!.yzmNumber.observe(this,{
            Log.e("收到的验证码", "initView: "+it.toString() )
            yzm=it.toString()
            phoneAndyzm()
        })
        loginViewModel!!.time.observe(this,{

            // Only the value "1" starts a countdown; any other emission is ignored.
            if(it=="1"){
                // 60,000 ms in 1,000 ms steps; onTick shows whole seconds left by integer
                // division, e.g. 59,400 ms gives "59s", and keeps the button disabled until
                // onFinish offers a retry.
                timer = object : CountDownTimer((60 * 1000).toLong(), (1 * 1000).toLong()) {
                    override fun onTick(millisUntilFinished: Long) {
                        findViewById<TextView>(R.id.btn_send_yzm).setText("" + millisUntilFinished / 1000 + "s")
                        findViewById<TextView>(R.id.btn_send_yzm).isEnabled = false
                    }

                    override fun onFinish() {

                        findViewById<TextView>(R.id.btn_send_yzm).setText("重新获取")
                        findViewById<TextView>(R.id.btn_send_yzm).isEnabled = true
                    }
                }
                (timer as CountDownTimer).start()
            }


        })

    }

    /**
     * Holds the most recent countdown; a new one is created each time the time data emits "1".
     */
    private var timer: CountDownTimer? = null

    override fun initClick() {
        findViewById<TextView>(R.id.tv_yhxy_c).setOnClickListener {
            loginViewModel!!.intentUserAgreementActivity()
        }
        findViewById<TextView>(R.id.tv_yszc_click).setOnClickListener {
            loginViewModel!!.intentSecreatAgreementActivity()
        }
        findViewById<TextView>(R.id.tv_reg).setOnClickListener {
            loginViewModel!!.intentRegisterPageActivity(this)
        }
        findViewById<TextView>(R.id.btn_send_yzm).setOnClickListener {
            // Both fields are sent to the view model before Daojishi runs, so it works with the
            // current trimmed input.
            var phoneNumber = findViewById<EditText>(R.id.et_phone).getText().toString()
            loginViewModel!!.phoneNumber(phoneNumber.trim())
            var yzm = findViewById<EditText>(R.id.et_yzm).getText().toString()
            loginViewModel!!.yzmNumber(yzm.trim())

            loginViewModel!!.Daojishi()
        }

        findViewById<Button>(R.id.btn_login).setOnClickListener(
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // Without the agreement box checked, only a toast is shown and nothing is
                    // sent.
                    if (findViewById<CheckBox>(R.id.ck_box).isChecked){
                        var phoneNumber = findViewById<EditText>(R.id.et_phone).getText().toString()
                        loginViewModel!!.phoneNumber(phoneNumber.trim())
                        var yzm = findViewById<EditText>(R.id.et_yzm).getText().toString()
                        loginViewModel!!.yzmNumber(yzm.trim())
                        // isTextNull is called last so it sees the values just pushed.
                        loginViewModel!!.isTextNull()
                    }else{
                        ToastUtils.show("请先勾选并同意\"自考助学\"APP的《用户协议》及《隐私政策》")
                    }


                }
            }
        )

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit pushes the trimmed phone text to the view model; the button is only
            // re-evaluated when the phoneNumber LiveData emits back to the observer in initView.
            override fun afterTextChanged(s: Editable?) {
                var phoneNumber = findViewById<EditText>(R.id.et_phone).getText().toString()
                loginViewModel!!.phoneNumber(phoneNumber.trim())
            }

        })

        findViewById<EditText>(R.id.et_yzm).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                var yzm = findViewById<EditText>(R.id.et_yzm).getText().toString()
                loginViewModel!!.yzmNumber(yzm.trim())
            }

        })
    }

    /**
     * Last values received from the view model, not read from the fields directly; both start
     * empty, so login stays disabled until both arrive.
     */
    var phonestrin: String = ""
    var yzm : String= ""

    // Login is enabled only for an 11-digit phone number and a 6-digit code
    fun phoneAndyzm(){
        // Only lengths are compared, so any 11-character phone and any 6-character code pass,
        // whatever characters they hold.
        if(phonestrin.length==11&&yzm.length==6){
            findViewById<Button>(R.id.btn_login).isEnabled=true
            findViewById<Button>(R.id.btn_login).setBackground(resources.getDrawable(R.drawable.btn_blue_bg_shape5))
            findViewById<Button>(R.id.btn_login).setTextColor(resources.getColor(R.color.white))

        }else{
            findViewById<Button>(R.id.btn_login).isEnabled=false
            findViewById<Button>(R.id.btn_login).setBackground(resources.getDrawable(R.drawable.btn_gery3_shape5))
            findViewById<Button>(R.id.btn_login).setTextColor(resources.getColor(R.color.text_one))
        }

    }


}
