/*
 * Checks the web-backed pages of the My module: for each activity, the URL its web view loads and
 * what each named page handler does when called. MyKit.login runs before every test, and tok is
 * used in the expected URLs and extras. Each step calls a handler through call and then checks the
 * activity it starts with its extras through next, the EventBus events it posts through events, or
 * whether the page finished. Several tests also post EventBus events themselves to show how open
 * pages react to them.
 */
package com.zenbeno.sep.my

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import android.provider.Settings
import android.widget.PopupWindow
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveBroadcastListPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.WaitPayPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.*
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.Activity.RealNameAuthenticationModule.RealNameHomePageActivity
import com.zenbeno.sep.Bean.DataBean.NevrBean
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.FaceDialog
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.event.PayFailEvent
import com.zenbeno.sep.event.RefreshEvent
import com.zenbeno.sep.my.MyKit.app
import com.zenbeno.sep.my.MyKit.assertPage
import com.zenbeno.sep.my.MyKit.call
import com.zenbeno.sep.my.MyKit.events
import com.zenbeno.sep.my.MyKit.next
import com.zenbeno.sep.my.MyKit.open
import com.zenbeno.sep.my.MyKit.tok
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** 我的模块的 H5 页面：载入的地址和页面调用的处理器 */
@RunWith(RobolectricTestRunner::class)
class MyH5PagesTest {
    /**
     * Runs before each test, so every page here opens for a logged-in user.
     */
    @Before
    fun login() { MyKit.login() }

    @Test
    fun messages() {
        val a = open<MyMessagePageActivity>()
        assertPage(a, "/myMessages?token=$tok&messageStatus=1")
        // Each notification type maps to a page class and title; PUBLICITY_NOTIFY and PAY_NOTIFY
        // share MySys2PageActivity, which then picks its page by title.
        for ((tag, cls, title) in listOf(Triple("COURSE_NOTIFY", MyClassAlertPageActivity::class.java, "上课提醒"),
                Triple("PUBLICITY_NOTIFY", MySys2PageActivity::class.java, "公告通知"), Triple("EXAM_NOTIFY", ExamReminderPageActivity::class.java, "考试提醒"),
                Triple("PAY_NOTIFY", MySys2PageActivity::class.java, "付费通知"))) {
            call(a, "type_message", tag)
            next(a, cls, "title" to title, "token" to tok)
        }
        // An unknown type starts nothing.
        call(a, "type_message", "OTHER")
        assertNull(shadowOf(a).nextStartedActivity)
        call(a, "open_message")
        // open_message sends the user to the system notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(a).nextStartedActivity.action)
    }

    @Test
    fun classAlertAndExamReminder() {
        val c = open<MyClassAlertPageActivity>("title" to "上课提醒", "token" to tok)
        assertPage(c, "/classAlert?token=$tok")
        call(c, "class_detail")
        next(c, LiveBroadcastListPageActivity::class.java)
        val e = open<ExamReminderPageActivity>("title" to "考试提醒", "token" to tok)
        assertPage(e, "/testAlert?token=$tok")
        call(e, "exam_detail")
        next(e, MyExamActivity::class.java)
        // exam_detail also closes the reminder page after starting the exam list.
        assertTrue(e.isFinishing)
    }

    @Test
    fun notices() {
        val pay = open<MySys2PageActivity>("title" to "付费通知", "token" to tok)
        assertPage(pay, "/payInfo?token=$tok")
        val order = """{"orderNo":"SO1","status":"1","tabItem":"1"}"""
        // The whole order JSON is handed on as the id extra, not just its orderNo.
        call(pay, "order_detail", order)
        next(pay, OrderDetailPageActivity::class.java, "id" to order, "title" to "订单详情", "token" to tok)
        val list = open<MySys2PageActivity>("title" to "公告通知", "token" to tok)
        assertPage(list, "/notice?token=$tok")
        call(list, "notice_detail", "7")
        next(list, MySys2PageActivity::class.java, "id" to "7", "title" to "公告通知详情")
        // The detail title with an id selects the /noticeMessage page, with the id passed as
        // noticeId.
        assertPage(open<MySys2PageActivity>("title" to "公告通知详情", "token" to tok, "id" to "7"), "/noticeMessage?noticeId=7&token=$tok")
    }

    @Test
    fun systemMessage() {
        val a = open<MySysPageActivity>("id" to "3", "title" to "t", "token" to tok)
        // This page is checked against Constant.baseUrl, unlike the other pages here.
        assertPage(a, "/systemInfo?id=3&title=t&token=$tok", Constant.baseUrl)
        // The handler's return value goes back to the page as the call's result.
        assertEquals("这是我返回给你的值hhh", call(a, "system_message", """{"param":"x"}"""))
    }

    @Test
    fun orders() {
        val a = open<MyOrderPageActivity>()
        assertPage(a, "/myOrder?token=$tok")
        // The status field picks the target: "0" goes to payment with payType "1", "1" to the
        // order detail with the raw JSON, and "3" to the failure page with orderNo and tabItem.
        call(a, "order_detail", """{"orderNo":"SO1","status":"0","tabItem":"0"}""")
        next(a, WaitPayPageActivity::class.java, "orderNo" to "SO1", "payType" to "1")
        val paid = """{"orderNo":"SO2","status":"1","tabItem":"1"}"""
        call(a, "order_detail", paid)
        next(a, OrderDetailPageActivity::class.java, "id" to paid, "token" to tok)
        call(a, "order_detail", """{"orderNo":"SO3","status":"3","tabItem":"3"}""")
        next(a, PayFailActivity::class.java, "id" to "SO3", "tabItem" to "3", "token" to tok)
        EventBus.getDefault().post(PayFailEvent("2"))
        // A PayFailEvent switches the open order list to that tab by running changeOrderType in
        // the web view, e.g. "2" becomes changeOrderType(2).
        assertEquals("javascript:changeOrderType(2)", shadowOf(MyKit.web(a)).lastEvaluatedJavascript)
    }

    @Test
    fun orderDetailAndRefund() {
        val a = open<OrderDetailPageActivity>("id" to """{"orderNo":"SO9","status":"1"}""", "title" to "订单详情", "token" to tok)
        // The orderNo is taken out of the id JSON for the URL.
        assertPage(a, "/orderInfo?orderNo=SO9&token=$tok")
        call(a, "continueToPay_byOrderInfo", """{"orderNo":"SO9","payType":"2"}""")
        next(a, WaitPayPageActivity::class.java, "orderNo" to "SO9", "payType" to "2")
        call(a, "courseDetail_byOrderInfo", "2")
        next(a, LiveVideoActivity::class.java, "courseId" to "2")
        // With an empty argument the refund page still gets SO9, the orderNo from this activity's
        // own extra.
        call(a, "refund_orderinfo", "")
        next(a, RefundActivity::class.java, "id" to "SO9", "token" to tok)
        val r = open<RefundActivity>("id" to "SO9", "token" to tok)
        assertPage(r, "/refund?orderNo=SO9&token=$tok")
        call(r, "refund_submit", "")
        next(r, PayFailActivity::class.java, "id" to "SO9", "tabItem" to "3")
        EventBus.getDefault().post(PayFailEvent("3"))
        // PayFailEvent("3") closes both the order detail and the refund page.
        assertTrue(a.isFinishing && r.isFinishing)
        val b = open<OrderDetailPageActivity>("id" to """{"orderNo":"SO9"}""", "title" to "订单详情", "token" to tok)
        EventBus.getDefault().post(BaseSringDateBean("close", "backHome"))
        // A BaseSringDateBean with id "close" and name "backHome" also closes an order detail
        // page.
        assertTrue(b.isFinishing)
    }

    @Test
    fun payFail() {
        val a = open<PayFailActivity>("id" to "SO5", "token" to tok, "tabItem" to "4")
        assertPage(a, "/payfail?orderNo=SO5&token=$tok")
        // refund_revoke posts PayFailEvent("1") whatever tabItem the page opened with, and
        // finishes the page.
        assertEquals(listOf(PayFailEvent("1")), events { call(a, "refund_revoke", "") })
        assertTrue(a.isFinishing)
        val b = open<PayFailActivity>("id" to "SO5", "token" to tok, "tabItem" to "4")
        // The back button instead posts the page's own tabItem, "4" here.
        assertEquals(listOf(PayFailEvent("4")), events { b.findViewById<android.view.View>(R.id.toolbar_left_img)!!.performClick() })
    }

    @Test
    fun addresses() {
        val a = open<ShippingAddressPageActivity>()
        assertPage(a, "/myAddress?token=$tok")
        call(a, "edit_addresss", "12")
        // Editing passes the address id with the edit title; the toolbar button below opens the
        // same page with the add title and no id.
        next(a, ShippingAddAddressPageActivity::class.java, "id" to "12", "title" to "修改收货地址", "token" to tok)
        a.findViewById<android.view.View>(R.id.toolbar_right_img)!!.performClick()
        next(a, ShippingAddAddressPageActivity::class.java, "title" to "添加收货地址", "token" to tok)
        assertEquals(listOf(RefreshEvent("close_address_refresh")), events { call(a, "set_default", "12") })
        assertEquals(listOf(RefreshEvent("close_address_refresh")), events { call(a, "del_addresss", "12") })
        // set_nevr posts a NevrBean and finishes the list page, while set_default and del_addresss
        // only post a refresh.
        assertEquals(listOf(NevrBean("12")), events { call(a, "set_nevr", "12") })
        assertTrue(a.isFinishing)
    }

    @Test
    fun addAndModifyAddress() {
        val m = open<ShippingAddAddressPageActivity>("title" to "修改收货地址", "token" to tok, "id" to "12")
        // The id extra picks /modify with addressId; without it the page loads /addAddress.
        assertPage(m, "/modify?addressId=12&token=$tok")
        val add = open<ShippingAddAddressPageActivity>("title" to "添加收货地址", "token" to tok)
        assertPage(add, "/addAddress?token=$tok")
        assertEquals(listOf(RefreshEvent("close_address_refresh")), events { call(add, "close_addresss", """{"message":"ok","defaultStatus":1}""") })
        // Only a save with defaultStatus 1 posts the refresh event; 0 posts nothing.
        assertEquals(listOf<Any>(), events { call(m, "close_addresss", """{"message":"ok","defaultStatus":0}""") })
        // Both pages finish only after queued main-thread work up to two seconds ahead has run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(add.isFinishing && m.isFinishing)
    }

    @Test
    fun reports() {
        val none = open<AssessmentReportPageActivity>()
        // With no report for the user, the page finishes and sends the user to the create page.
        TestServer.until { none.isFinishing }
        next(none, CreateAssessmentReportPageActivity::class.java)
        TestServer.stub.addReport(MyKit.phone, "R1")
        val a = open<AssessmentReportPageActivity>()
        // The URL is loaded only after the page's report lookup returns, so the test waits for it.
        TestServer.until { shadowOf(MyKit.web(a)).lastLoadedUrl != null }
        assertPage(a, "/generateReport?token=$tok")
        call(a, "report_preview", "R1")
        next(a, AssessmentReportDetailPageActivity::class.java, "reportCode" to "R1")
        call(a, "report_generate")
        next(a, CreateAssessmentReportPageActivity::class.java)
    }

    @Test
    fun createReport() {
        val a = open<CreateAssessmentReportPageActivity>()
        assertPage(a, "/applicationReport?token=$tok")
        // Malformed JSON neither starts a page nor closes this one.
        call(a, "report_detail", "{not json")
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(a.isFinishing)
        call(a, "goto_verify")
        next(a, RealNameHomePageActivity::class.java)
        call(a, "report_detail", """{"examAccessNo":"E1","profession":"p","certUrl":"c","professionName":"会计学","professionId":"12"}""")
        // The four report fields become extras of the detail page, and the create page then
        // finishes.
        next(a, AssessmentReportDetailPageActivity::class.java, "examAccessNo" to "E1", "professionName" to "会计学", "professionId" to "12", "certUrl" to "c")
        assertTrue(a.isFinishing)
        val b = open<CreateAssessmentReportPageActivity>()
        call(b, "cancel_verify")
        assertTrue(b.isFinishing)
    }

    @Test
    fun reportDetail() {
        val made = open<AssessmentReportDetailPageActivity>("examAccessNo" to "E1", "professionName" to "会计学", "professionId" to "12", "certUrl" to "c")
        // A report built from fields carries the token and all four fields in the URL, while one
        // opened by reportCode carries only the code.
        assertPage(made, "/previewreport?token=$tok&examAccessNo=E1&professionName=会计学&professionId=12&certUrl=c")
        val a = open<AssessmentReportDetailPageActivity>("reportCode" to "R1")
        assertPage(a, "/previewreport?reportCode=R1")
        val img = upload()
        call(a, "save_report", """{"reportUrl":"$img"}""")
        // Without storage permission, save_report requests it with code 123 and leaves no loading
        // dialog showing.
        TestServer.until { shadowOf(a).lastRequestedPermission != null }
        assertEquals(123, shadowOf(a).lastRequestedPermission.requestCode)
        assertFalse(a.myDialogLoding!!.isShowing)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        call(a, "save_report", """{"reportUrl":"$img"}""")
        TestServer.until { ShadowToast.getTextOfLatestToast() == "保存成功" }
        val album = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        app.contentResolver.query(album, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE), null, null, null)!!.use {
            assertTrue(it.moveToLast())
            // The 8 by 8 PNG uploaded by upload is stored in the album as a JPEG of the same size.
            assertEquals("image/jpeg", it.getString(1))
            val saved = app.contentResolver.openInputStream(ContentUris.withAppendedId(album, it.getLong(0)))!!.use(BitmapFactory::decodeStream)
            assertEquals(8 to 8, saved.width to saved.height)
        }
        call(a, "share_report", """{"reportUrl":"$img"}""")
        val pop = shadowOf(app).latestPopupWindow
        assertTrue(pop.isShowing)
        pop.contentView.findViewById<TextView>(R.id.tv_wechat).performClick()
        // Without WeChat installed, sharing to WeChat only shows a toast.
        assertEquals("手机微信版本不支持分享到微信", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Uploads an 8 by 8 PNG as a base64 data URL through the stub's upload API and returns the url
     * field of its data.
     */
    private fun upload(): String {
        val f = File(app.cacheDir, "a.png")
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return MyKit.api("app/attachment/uploadApp", """{"file":"data:image/png;base64,${java.util.Base64.getEncoder().encodeToString(f.readBytes())}"}""")
            .getAsJsonObject("data")["url"].asString
    }

    @Test
    fun personalInformation() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = open<PersonalInformationPageActivity>()
        assertPage(a, "/personalInfo?token=$tok")
        var url: String? = null
        // The page callback receives the new avatar URL; url stays null until it fires.
        MyKit.web(a).callFromPage("change_avatar", "") { url = it }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_xiangce).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        // Choosing the album starts the image picker with request code 100.
        assertEquals(100, pick.requestCode)
        val f = File(app.cacheDir, "head.png")
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Sends back a picker result holding one image file.
        shadowOf(a).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
            Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem(Uri.fromFile(f)))))
        TestServer.until { url != null }
        // The avatar is uploaded and its URL points under the stub's files/ path.
        assertTrue(url!!.startsWith(TestServer.stub.url() + "files/"))
        // The loading dialog is attached to this activity.
        assertSame(a, (ShadowDialog.getLatestDialog().context as android.content.ContextWrapper).baseContext)
        val got = events { call(a, "personal_save", """{"schoolId":"1","schoolName":"东湖师范学院","Specialty":"会计学","SpecialtyId":"12"}""") }
        // personal_save posts one BaseSringDateBean with id "home" and name "refresh", and stores
        // the school name.
        assertEquals(listOf("home/refresh"), got.map { (it as BaseSringDateBean).let { e -> e.id + "/" + e.name } })
        assertEquals("东湖师范学院", SPUtil.getString(app, "schoolname"))
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(a.isFinishing)
    }

    @Test
    fun aboutUs() {
        val a = open<AboutUsPageActivity>()
        assertPage(a, "/aboutUs?token=$tok")
        call(a, "favorable_comment")
        // With no app market installed under Robolectric, rating falls back to a toast.
        assertEquals("请安装应用市场后进行评分", ShadowToast.getTextOfLatestToast())
        call(a, "contact_us")
        next(a, ConstractUsPageActivity::class.java)
        call(a, "user_agreement")
        next(a, UserAgreePageActivity::class.java, "title" to "用户协议")
        call(a, "privacy")
        next(a, PrivacyPageActivity::class.java, "title" to "隐私政策")
        assertPage(open<ConstractUsPageActivity>(), "/contactUs?token=$tok")
        assertPage(open<UserAgreePageActivity>(), "/userAgreement?token=$tok")
        assertPage(open<PrivacyPageActivity>(), "/Privacy?token=$tok")
    }

    @Test
    fun examKnow() {
        // The same six extras are used to open the page and are expected on the exam page, so all
        // of them are passed through unchanged.
        val ex = arrayOf("tag" to "add", "type" to "1", "paperName" to "期末", "id" to "401", "time" to "120", "stopTime" to "2030-01-01 00:00:00")
        val a = open<ExamKnowActivity>(*ex)
        assertPage(a, "/testNote")
        call(a, "testNote")
        // testNote shows a FaceDialog inside the window, found by type in the view tree.
        val face = MyKit.find(a.window.decorView, FaceDialog::class.java)!!
        face.findViewById<TextView>(R.id.tv_confirm).performClick()
        val f = next(a, FaceActivity::class.java)
        // Result code 101 from the face check starts nothing; 102 starts the exam and closes this
        // page.
        shadowOf(a).receiveResult(f, 101, null)
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(a).receiveResult(f, 102, null)
        next(a, ExamQuestionPageActivity::class.java, *ex)
        assertTrue(a.isFinishing)
    }

    @Test
    fun testPage() {
        val a = open<TestPageActivity>()
        // submitFromWeb returns "回传了2" to the page and shows a toast made of "~~~~2" followed by
        // the argument.
        assertEquals("回传了2", call(a, "submitFromWeb", "hi"))
        assertEquals("~~~~2hi", ShadowToast.getTextOfLatestToast())
    }
}
