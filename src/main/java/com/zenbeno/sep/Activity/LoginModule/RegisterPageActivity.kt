/*
 * Registration screen that keeps the phone and verification code fields in sync with a
 * RegisterViewModel and redraws itself from that model's LiveData. Text watchers and clicks push
 * the trimmed field text into the model. Observers cache the phone and code values and re-check
 * whether the register button may be enabled. A "1" from the time LiveData starts a 60 second
 * countdown on the send button, and a true registration flag closes the screen. registervm is only
 * assigned in initView, while every listener set in initClick dereferences it with !!.
 */
package com.zenbeno.sep.Activity.LoginModule

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Base.Base2Activity
import com.zenbeno.sep.Activity.LoginModule.ViewModel.RegisterViewModel
import com.zenbeno.sep.R

class RegisterPageActivity : Base2Activity() {
    /**
     * Stays null until initView runs. It is obtained through ViewModelProvider, so it is scoped to
     * this activity.
     */
    var registervm: RegisterViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg_page)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * Holds the last value from getZcisBoolean. Once it is true, the observer finishes the
     * activity.
     */
    var zcBoolean = false

    override fun initView() {

        registervm = ViewModelProvider(this).get(RegisterViewModel::class.java)
        // Passes the application and this activity to the model's own RegisterViewModel method
        // before any observer is attached.
        registervm!!.RegisterViewModel(application, this)
        // Starts disabled, and only phoneAndyzm turns it back on, once both cached values have the
        // required lengths.
        findViewById<Button>(R.id.btn_login).setEnabled(false)

        registervm!!.getDjsNumber().observe(this) {
            findViewById<TextView>(R.id.btn_send_yzm).text = it.toString()
            // The button is clickable while the djsNumber value is one of the two idle labels, and
            // any other text from djsNumber disables it; the countdown below also disables it.
            findViewById<TextView>(R.id.btn_send_yzm).isEnabled =
                (it.toString().equals("获取验证码") || it.toString().equals("重新获取"))
        }
        registervm!!.getZcisBoolean().observe(this) {
            // The !! throws if the LiveData ever holds null.
            zcBoolean = it!!
            if (zcBoolean) {
                finish()
            }

        }

        registervm!!.getXytext().observe(this) {
            // Html.fromHtml reads the string as HTML, so any markup in the agreement text is shown
            // as styling, not as raw tags.
            findViewById<TextView>(R.id.tv_yhxy).text = Html.fromHtml(it.toString())
        }

        registervm!!.getLogintext().observe(this) {
            findViewById<TextView>(R.id.tv_reg).text = Html.fromHtml(it.toString())
        }

        registervm!!.getPhoneNumber().observe(this) {
            Log.e("收到的电话", "initView: " + it)
            // Caching both values lets phoneAndyzm check the pair whichever of the two LiveData
            // sources changed.
            phonestrin = it!!.toString()
            phoneAndyzm()
        }
        registervm!!.getYzmNumber().observe(this) {
            Log.e("收到的验证码", "initView: " + it)
            yzm = it!!.toString()
            phoneAndyzm()
        }

        // "1" starts the 60 second resend countdown
        registervm!!.getTime().observe(this){

            if (it == "1"){
                // Runs 60000 ms with a tick every 1000 ms. Integer division shows whole seconds,
                // so 58999 ms remaining displays as "58s".
                timer = object : CountDownTimer(60000, 1000) {

                    override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.btn_send_yzm).text = "${(millisUntilFinished / 1000)}s"
                    findViewById<TextView>(R.id.btn_send_yzm).isEnabled = false
                }

                override fun onFinish() {
                    // Restores one of the idle labels that the djsNumber observer treats as
                    // clickable.
                    findViewById<TextView>(R.id.btn_send_yzm). text = "重新获取"
                    findViewById<TextView>(R.id.btn_send_yzm).isEnabled = true

                }
            }.start()
            }
        }

    }
    /**
     * Empty until the first emission, so the register button stays disabled until then.
     */
    var phonestrin = ""
    var yzm = ""

    override fun initClick() {
        findViewById<TextView>(R.id.tv_yhxy_c).setOnClickListener {
            registervm!!.intentUserAgreementActivity()
        }
        findViewById<TextView>(R.id.tv_yszc_click).setOnClickListener {
            registervm!!.intentSAgreementActivity()
        }
        findViewById<TextView>(R.id.tv_reg).setOnClickListener {
            registervm!!.finishPage(this@RegisterPageActivity)
        }
        findViewById<TextView>(R.id.btn_send_yzm).setOnClickListener {
            // Both field values are pushed before Daojishi, so the model sees the current input
            // when the code is requested.
            registervm!!.phoneNumber(findViewById<EditText>(R.id.et_phone).text.toString().trim())
            registervm!!.yzmNumber(findViewById<EditText>(R.id.et_yzm).text.toString().trim())
            registervm!!.Daojishi()
        }

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            // Registration goes ahead only when the agreement checkbox is ticked. Otherwise a
            // toast asks the user to accept the terms.
            if (findViewById<CheckBox>(R.id.ck_box).isChecked()) {
                registervm!!.phoneNumber(findViewById<EditText>(R.id.et_phone).text.toString().trim())
                registervm!!.yzmNumber(findViewById<EditText>(R.id.et_yzm).text.toString().trim())
                registervm!!.isTextNull()
            } else {
                ToastUtils.show("请先勾选并同意\"自考助学\"APP的《用户协议》及《隐私政策》")
            }
        }
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Each edit sends the trimmed text to the model, so the model never waits for a
                // button press to see the latest phone number.
                registervm!!.phoneNumber(findViewById<EditText>(R.id.et_phone).text.toString().trim())
            }
        })
        findViewById<EditText>(R.id.et_yzm).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                registervm!!.yzmNumber(findViewById<EditText>(R.id.et_yzm).text.toString().trim())
            }
        })

    }

    fun phoneAndyzm() {
        // Only leading and trailing spaces are trimmed before counting. An 11-character phone and
        // a 6-character code enable the button, while 10 characters disable it again.
        if (phonestrin.length == 11 && yzm.length == 6) {
            findViewById<Button>(R.id.btn_login).setEnabled(true)
            findViewById<Button>(R.id.btn_login).setBackground(resources.getDrawable(R.drawable.btn_blue_bg_shape5))
            findViewById<Button>(R.id.btn_login).setTextColor(resources.getColor(R.color.white))
        } else {
            findViewById<Button>(R.id.btn_login).setEnabled(false)
            findViewById<Button>(R.id.btn_login).setBackground(resources.getDrawable(R.drawable.btn_gery3_shape5))
            findViewById<Button>(R.id.btn_login).setTextColor(resources.getColor(R.color.text_one))

        }

    }

    /**
     * Holds the latest countdown. Each "1" emission replaces it with a newly started timer.
     */
    private var timer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
    }
}
