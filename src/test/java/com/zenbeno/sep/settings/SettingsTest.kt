/*
 * Robolectric tests of the settings page, logout and the launcher, the exam-guide web pages, QR
 * login by camera photo, and real-name verification against TestServer.stub. login stores a token
 * for a new phone number. open builds an activity. next builds the page that the previous one
 * started, from that page's own intent. web reads the last URL loaded into the bridge web view.
 * RPVerify.setOutcome fixes the verification result, and reset clears it after every test. photo
 * makes the camera result, a bitmap with an optional QR code.
 */
package com.zenbeno.sep.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.wildma.idcardcamera.camera.CameraActivity
import com.wildma.idcardcamera.camera.IDCardCamera
import com.zenbeno.sep.Activity.BaoKaoZhiNanModule.BaoKaoZhiNanListPageActivity
import com.zenbeno.sep.Activity.LoginModule.LoginPageActivity
import com.zenbeno.sep.Activity.MainPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.AboutUsPageActivity
import com.zenbeno.sep.Activity.RealNameAuthenticationModule.RealNameHomePageActivity
import com.zenbeno.sep.Activity.SearchMode.CustomCaptureActivity
import com.zenbeno.sep.Activity.SheZhiModule.SheZhiPageActivity
import com.zenbeno.sep.Activity.SheZhiModule.WenTiFanKuiPageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Login counter for phone numbers. n = 1 gives "13770000001".
     */
    companion object { var n = 0 }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var phone: String

    private fun login() {
        TestServer.stub
        // phone is kept so the QR test can check which user scanned a code.
        phone = "1377000%04d".format(++n)
        SPUtil.putString(app, "token", TestServer.stub.login(phone))
    }

    private fun <T : Activity> open(c: Class<T>, i: Intent = Intent(app, c)) = Robolectric.buildActivity(c, i).setup().get()
    private fun <T : Activity> next(from: Activity, c: Class<T>): T {
        // This takes the started intent off the queue. If nothing was started, the component
        // access fails.
        val i = shadowOf(from).nextStartedActivity
        assertEquals(c.name, i.component!!.className)
        return open(c, i)
    }
    /**
     * ShadowWebView keeps the last URL passed to loadUrl.
     */
    private fun web(a: Activity) = shadowOf(a.findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview)).lastLoadedUrl
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @After
    fun reset() = RPVerify.setOutcome(null, null, null)

    @Test
    fun settingsCacheCancelEntriesAndFeedback() {
        login()
        // A 2048-byte cache file makes the cache size shown start with 2.
        File(app.cacheDir, "c.bin").writeBytes(ByteArray(2048))
        val a = open(SheZhiPageActivity::class.java)
        assertEquals("V 1.0", a.findViewById<TextView>(R.id.tv_dqbb).text.toString())
        assertTrue(a.findViewById<TextView>(R.id.tv_neicun).text.startsWith("2"))
        a.findViewById<View>(R.id.ll_kjql).performClick()
        // In the clear-cache dialog, btn_n confirms. Afterwards the cache directory is empty and
        // the dialog is closed.
        dialogClick(R.id.btn_n)
        assertEquals(0, app.cacheDir.listFiles()!!.size)
        assertTrue(a.findViewById<TextView>(R.id.tv_neicun).text.startsWith("0"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        a.findViewById<View>(R.id.btn_zhuxiao).performClick()
        // In the account-cancel dialog, btn_p submits the request and btn_n closes the dialog.
        dialogClick(R.id.btn_p)
        assertEquals("已提交申请，请耐心等待！", ShadowToast.getTextOfLatestToast())
        dialogClick(R.id.btn_n)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        a.findViewById<View>(R.id.ll_gywm).performClick()
        assertEquals(AboutUsPageActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.ll_wtfk).performClick()
        val f = next(a, WenTiFanKuiPageActivity::class.java)
        // The feedback page opens the server's problemBack route with the stored token.
        assertEquals(TestServer.stub.url() + "#/problemBack?token=" + SPUtil.getToken(app), web(f))
    }

    @Test
    fun logOutClearsTokenAndLauncherShowsLogin() {
        login()
        SPUtil.putString(app, "VERIFY_STATUS", "1")
        val a = open(SheZhiPageActivity::class.java)
        // Logging out finishes the page and clears both the token and VERIFY_STATUS.
        a.findViewById<View>(R.id.btn_exit).performClick()
        assertTrue(a.isFinishing)
        assertEquals("", SPUtil.getToken(app))
        assertEquals("", SPUtil.getString(app, "VERIFY_STATUS"))
        // The login page is started with the token extra 1111.
        assertEquals("1111", next(a, LoginPageActivity::class.java).intent.getStringExtra("token"))
        // The package's launch intent opens LoginPageActivity. With no token stored, it shows the
        // login form.
        val l = open(LoginPageActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        TestServer.until { true }
        assertEquals("登录", l.findViewById<TextView>(R.id.tv_page_tag).text.toString())
        // A null next intent shows that the login page did not move on to another page.
        assertEquals(null, shadowOf(l).nextStartedActivity)
    }

    @Test
    fun examGuideFromHomeOpensDetail() {
        login()
        val home = open(MainPageActivity::class.java)
        home.findViewById<View>(R.id.tv_bkzn).performClick()
        val g = next(home, BaoKaoZhiNanListPageActivity::class.java)
        val token = SPUtil.getToken(app)
        assertEquals(TestServer.stub.url() + "#/examGuide?token=$token", web(g))
        // The web page calls the guide_detail handler with "7". This opens another guide page at
        // the detail route for id 7.
        g.findViewById<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).callFromPage("guide_detail", "7", null)
        val d = next(g, BaoKaoZhiNanListPageActivity::class.java)
        assertEquals(TestServer.stub.url() + "#/examGuideDetail?id=7&token=$token", web(d))
    }

    private fun photo(qr: String?): Intent {
        // The photo is a 200 by 200 white bitmap.
        val b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        b.eraseColor(Color.WHITE)
        if (qr != null) {
            // The QR matrix is the same size as the bitmap, so each set module becomes one black
            // pixel.
            val m = QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 200, 200)
            for (x in 0 until 200) for (y in 0 until 200) if (m[x, y]) b.setPixel(x, y, Color.BLACK)
        }
        // The bitmap goes in the "data" extra, where ACTION_IMAGE_CAPTURE returns its thumbnail.
        return Intent().putExtra("data", b)
    }

    @Test
    fun qrLoginFromHomeScanRecordedAndNoCodeSaysSo() {
        login()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val home = open(MainPageActivity::class.java)
        val issued = TestServer.stub.qrcode()
        // There are three cases: a photo with no code, a code the server never issued, and the
        // code it did issue.
        for (qr in listOf(null, "qr-$phone", issued)) {
            home.findViewById<View>(R.id.iv_sys).performClick()
            val c = next(home, CustomCaptureActivity::class.java)
            val cam = shadowOf(c).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.action)
            // receiveResult passes the photo to the capture page's onActivityResult, as if it came
            // from the camera.
            shadowOf(c).receiveResult(cam.intent, Activity.RESULT_OK, photo(qr))
            assertTrue(c.isFinishing)
            // Every case finishes the capture page. Only the issued code is recorded as scanned by
            // this phone.
            if (qr == null) assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast())
            else if (qr == issued) TestServer.until { TestServer.stub.scannedBy(qr) == phone && ShadowToast.getTextOfLatestToast() == "扫码登录成功" }
            else TestServer.until { TestServer.stub.scannedBy(qr) == null && ShadowToast.getTextOfLatestToast() == "二维码无效" }
        }
    }

    private fun card(a: RealNameHomePageActivity, iv: Int, name: String) {
        // Clicking the card image starts IDCardCamera's CameraActivity for a result.
        a.findViewById<View>(iv).performClick()
        val req = shadowOf(a).nextStartedActivityForResult
        val cam = Robolectric.buildActivity(CameraActivity::class.java, req.intent).setup().get()
        // An 8 by 8 JPEG is written so that take has a real file to return.
        val f = File(app.filesDir, name).also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, 1), "jpg", it) }
        cam.take(f.path)
        // The camera's result code and intent are handed back to the real-name page, which then
        // uploads the image.
        shadowOf(a).receiveResult(req.intent, shadowOf(cam).resultCode, shadowOf(cam).resultIntent)
    }

    private fun realName(): RealNameHomePageActivity {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)
        val a = open(RealNameHomePageActivity::class.java)
        // The test waits until the page has fetched its verification token.
        TestServer.until { a.verifyToken.isNotEmpty() }
        return a
    }

    @Test
    fun realNameCardsUploadedVerifiedThenAlreadyVerified() {
        login()
        val a = realName()
        card(a, R.id.iv1, "front.jpg")
        card(a, R.id.iv2, "back.jpg")
        TestServer.until { a.upidcardurl.isNotEmpty() && a.downidcardurl.isNotEmpty() }
        // Both images upload to the server's files/ path, each at its own URL.
        assertTrue(a.upidcardurl.startsWith(TestServer.stub.url() + "files/") && a.downidcardurl != a.upidcardurl)
        // With AUDIT_PASS, clicking next sets VERIFY_STATUS to "1" and finishes the page.
        RPVerify.setOutcome(RPResult.AUDIT_PASS, "0", "")
        a.findViewById<View>(R.id.btn_smrz_next).performClick()
        TestServer.until { a.isFinishing }
        assertEquals("1", SPUtil.getString(app, "VERIFY_STATUS"))
        val b = realName()
        b.findViewById<View>(R.id.btn_smrz_next).performClick()
        // A second attempt by the same user shows the already-verified dialog.
        TestServer.until { b.findViewById<TextView>(R.id.tv_content)?.text == "该用户已认证，请勿重复认证！" }
        b.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming that dialog clears VERIFY_STATUS, opens the login page and finishes this
        // page.
        assertEquals("", SPUtil.getString(app, "VERIFY_STATUS"))
        assertEquals(LoginPageActivity::class.java.name, shadowOf(b).nextStartedActivity.component!!.className)
        assertTrue(b.isFinishing)
    }

    @Test
    fun realNameNotVerifiedShowsFailure() {
        login()
        val a = realName()
        // After reset no outcome is set, so clicking next shows the failure toast. The page stays
        // open and VERIFY_STATUS stays empty.
        a.findViewById<View>(R.id.btn_smrz_next).performClick()
        assertEquals("认证未通过", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        assertEquals("", SPUtil.getString(app, "VERIFY_STATUS"))
    }
}
