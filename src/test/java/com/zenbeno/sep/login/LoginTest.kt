/*
 * Drives the login and registration screens under Robolectric against TestServer's stub, checking
 * the consent dialog, the phone-and-code login flow, its error toasts and where each path leads
 * next. The private login helper runs the whole successful path for one phone and returns the
 * activity once it finishes, so callers only check the destination and the stored preferences. The
 * stub is set up per phone: calling TestServer.stub.login on a number makes the server know it,
 * and lastCode reads back the code it issued for that number.
 */
package com.zenbeno.sep.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.CheckBox
import android.widget.TextView
import com.zenbeno.sep.Activity.GuidanceModule.GuidancePageActivity
import com.zenbeno.sep.Activity.LoginModule.LoginPageActivity
import com.zenbeno.sep.Activity.LoginModule.RegisterPageActivity
import com.zenbeno.sep.Activity.MainPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.PrivacyPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.UserAgreePageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.login.Ui.click
import com.zenbeno.sep.login.Ui.ctx
import com.zenbeno.sep.login.Ui.next
import com.zenbeno.sep.login.Ui.open
import com.zenbeno.sep.login.Ui.phone
import com.zenbeno.sep.login.Ui.toast
import com.zenbeno.sep.login.Ui.type
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Both agreement pages as a set, so they may start in either order; a set built from two next
     * results only matches if the two results differ.
     */
    private val pages = setOf(UserAgreePageActivity::class.java.name, PrivacyPageActivity::class.java.name)
    private val tick = "请先勾选并同意\"自考助学\"APP的《用户协议》及《隐私政策》"

    @Test
    fun consentOnFirstRunThenAgreementPages() {
        val a = open<LoginPageActivity>()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        // The consent text carries clickable spans; clicking every span on the tishi1 view must
        // start exactly the two pages in pages.
        val text = d.findViewById<TextView>(R.id.tishi1).text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).forEach { it.onClick(d.findViewById(R.id.tishi1)) }
        assertEquals(pages, setOf(next(a), next(a)))
        d.findViewById<TextView>(R.id.tv_agree).performClick()
        assertFalse(d.isShowing)
        // After agreeing, getfirst reads "1"; declineLeaves checks it stays "" when the user
        // refuses.
        assertEquals("1", SPUtil.getfirst(ctx))
        // agreed: no dialog on the next start; the screen's own links open the same pages
        val b = open<LoginPageActivity>()
        // The latest dialog is still the one from the first start, which shows that the second
        // start created no new consent dialog.
        assertSame(d, ShadowDialog.getLatestDialog())
        b.click(R.id.tv_yhxy_c)
        b.click(R.id.tv_yszc_click)
        assertEquals(pages, setOf(next(b), next(b)))
    }

    @Test
    fun declineLeaves() {
        val a = open<LoginPageActivity>()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_disagree).performClick()
        assertTrue(a.isFinishing)
        assertEquals("", SPUtil.getfirst(ctx))
    }

    /** 发验证码、填对的码、勾协议、登录 */
    private fun login(p: String): LoginPageActivity {
        // Stores the same "first" value the consent test ends with, before the activity opens, so
        // the screen starts past the consent dialog.
        SPUtil.putString(ctx, "first", "1")
        val a = open<LoginPageActivity>()
        a.type(R.id.et_phone, p)
        a.click(R.id.btn_send_yzm)
        toast("验证码已发送")
        // Waits for the send button's countdown label, which ends in "s", before checking that the
        // button is disabled while it runs.
        TestServer.until { a.findViewById<TextView>(R.id.btn_send_yzm).text.endsWith("s") }
        assertFalse(a.findViewById<TextView>(R.id.btn_send_yzm).isEnabled)
        a.type(R.id.et_yzm, TestServer.stub.lastCode(p))
        assertTrue(a.findViewById<TextView>(R.id.btn_login).isEnabled)
        a.findViewById<CheckBox>(R.id.ck_box).isChecked = true
        a.click(R.id.btn_login)
        // Login ends by finishing the activity, so waiting for isFinishing means the server reply
        // has been handled.
        TestServer.until { a.isFinishing }
        return a
    }

    @Test
    fun loginUnfilledGoesToGuidanceFilledToMain() {
        val p = phone()
        // Makes the phone known to the stub before logging in; the token check below needs a
        // repeated stub.login call to return the same token.
        TestServer.stub.login(p)
        assertEquals(GuidancePageActivity::class.java.name, next(login(p)))
        assertEquals(p, SPUtil.getUserPhone(ctx))
        assertEquals(TestServer.stub.login(p), SPUtil.getToken(ctx))
        // With no profile filled, workDescribe holds the fixed notice text; after fillProfile it
        // is empty and the user goes to the main page instead.
        assertEquals("没有填写用户信息", SPUtil.getworkDescribe(ctx))

        val q = phone()
        TestServer.stub.login(q)
        TestServer.stub.fillProfile(q)
        assertEquals(MainPageActivity::class.java.name, next(login(q)))
        assertEquals("", SPUtil.getworkDescribe(ctx))
    }

    @Test
    fun loginErrors() {
        SPUtil.putString(ctx, "first", "1")
        // Keeps the controller instead of calling open, so the same activity can be recreated
        // later in this test.
        val c = org.robolectric.Robolectric.buildActivity(LoginPageActivity::class.java).setup()
        val a = c.get()
        a.type(R.id.et_phone, "1234")
        a.click(R.id.btn_send_yzm)
        toast("请检查手机号格式是否正确!")
        val p = phone()
        a.type(R.id.et_phone, p)
        a.click(R.id.btn_send_yzm)
        toast("该手机号未注册，请先注册")
        TestServer.stub.login(p)
        a.click(R.id.btn_send_yzm)
        toast("验证码已发送")
        // Types a code sure to differ from the issued one: if the stub issued "000000" this types
        // "111111", otherwise "000000".
        a.type(R.id.et_yzm, if (TestServer.stub.lastCode(p) == "000000") "111111" else "000000")
        a.click(R.id.btn_login)
        // With the agreement box unticked, the agreement toast comes first and the code is not
        // checked yet.
        toast(tick)
        Thread.sleep(1001) // the login button drops a second tap within a second
        a.findViewById<CheckBox>(R.id.ck_box).isChecked = true
        a.click(R.id.btn_login)
        toast("验证码错误")
        assertFalse(a.isFinishing)
        assertNull(next(a))
        // 重建（如旋转屏幕）后再登录：加载框开在新的页面上
        val b = c.recreate().get()
        Thread.sleep(1001)
        b.findViewById<CheckBox>(R.id.ck_box).isChecked = true
        b.click(R.id.btn_login)
        // Dialog contexts are wrapped, so the base context is unwrapped and must be the recreated
        // activity b, not the destroyed a.
        assertSame(b, (ShadowDialog.getLatestDialog().context as android.content.ContextWrapper).baseContext)
    }

    @Test
    fun registerClosesLoginAndGoesToGuidance() {
        SPUtil.putString(ctx, "first", "1")
        val l = open<LoginPageActivity>()
        l.click(R.id.tv_reg)
        // The register screen is opened with the exact intent the login screen started, so it sees
        // the same extras.
        val i = shadowOf(l).nextStartedActivity
        assertEquals(RegisterPageActivity::class.java.name, i.component!!.className)
        val r = open<RegisterPageActivity>(i)
        val p = phone()
        r.type(R.id.et_phone, p)
        r.click(R.id.btn_send_yzm)
        toast("验证码已发送")
        r.type(R.id.et_yzm, TestServer.stub.lastCode(p))
        r.click(R.id.btn_login)
        toast(tick)
        r.findViewById<CheckBox>(R.id.ck_box).isChecked = true
        r.click(R.id.btn_login)
        TestServer.until { r.isFinishing }
        // A successful registration also finishes the login screen l that launched it.
        assertTrue(l.isFinishing)
        assertEquals(GuidancePageActivity::class.java.name, next(r))
        assertEquals(TestServer.stub.login(p), SPUtil.getToken(ctx))
        // the same phone again: the server refuses a second registration
        val r2 = open<RegisterPageActivity>()
        r2.type(R.id.et_phone, p)
        r2.click(R.id.btn_send_yzm)
        toast("该手机号已注册")
    }
}
