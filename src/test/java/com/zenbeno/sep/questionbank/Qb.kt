/*
 * Helpers for the question-bank tests, run under Robolectric against the test server
 * TestServer.stub. login registers a new phone number, stores its token and first course in
 * SPUtil, and joins courses through api. start and next build activities from intents. rows and
 * click give a RecyclerView a fixed size first, so its rows have view holders that can be read or
 * clicked. Tests call login before start, so the token and course are already stored when a page
 * is built.
 */
package com.zenbeno.sep.questionbank

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.SPUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** 题库测试的小工具：新用户登录、直接调接口、点列表行、跟着启动的页面走 */
object Qb {
    /**
     * Login counter for this process. It is never reset, so every login in the run gets a new
     * number.
     */
    private var n = 0
    val app get() = RuntimeEnvironment.getApplication()

    /** 新手机号登录，加入 courses（免费课下单即加入），当前课程为第一门 */
    fun login(vararg courses: String): String {
        // The first call gives "1396" + "0000001", which is the 11-digit number 13960000001.
        val tok = TestServer.stub.login("1396" + String.format("%07d", ++n))
        SPUtil.putString(app, "token", tok)
        // Each course is joined by ordering it with the new token. The response is not read.
        courses.forEach { api(tok, "app/order/addOrder", """{"orderDetails":[{"goodsId":"$it"}]}""") }
        // If no courses are given, this call leaves courseInfoId unset.
        if (courses.isNotEmpty()) SPUtil.putString(app, "courseInfoId", courses[0])
        return tok
    }

    /**
     * Setting doOutput makes HttpURLConnection send a POST with the body encoded as UTF-8. The
     * whole response body is returned as text. An error status throws from inputStream and fails
     * the test.
     */
    fun api(tok: String, path: String, body: String = "{}"): String =
        (URL(TestServer.stub.url() + "api/" + path).openConnection() as HttpURLConnection).run {
            doOutput = true
            setRequestProperty("token", tok)
            outputStream.write(body.toByteArray())
            inputStream.reader().readText()
        }

    /**
     * setup() takes the activity through create, start and resume. The extras are added to the
     * intent as strings.
     */
    fun <T : Activity> start(c: Class<T>, vararg extras: Pair<String, String>): T =
        Robolectric.buildActivity(c, Intent(app, c).apply { extras.forEach { putExtra(it.first, it.second) } }).setup().get()

    /** 跟着 from 启动的下一个页面：用同一 Intent 建起它 */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity, c: Class<T>): T {
        // nextStartedActivity takes the intent off the shadow's queue. If nothing was started, !!
        // fails with an NPE.
        val i = shadowOf(from).nextStartedActivity!!
        // On a mismatch, the failure message is the class name that was actually started.
        check(i.component!!.className == c.name) { i.component!!.className }
        return Robolectric.buildActivity(c, i).setup().get()
    }

    /** 点最近对话框里的按钮 */
    fun dialog(id: Int) { ShadowDialog.getLatestDialog().findViewById<View>(id).performClick(); TestServer.until { true } }

    /**
     * The adapter count does not need a layout. The layout here is so that later
     * findViewHolderForAdapterPosition calls find the rows. With no adapter the count is 0.
     */
    fun rows(rv: RecyclerView): Int { layout(rv); return rv.adapter?.itemCount ?: 0 }

    fun click(rv: RecyclerView, pos: Int) {
        layout(rv)
        // Only rows that fit in the 8000 px layout have view holders. Clicking a row past that
        // fails on !!.
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        TestServer.until { true }
    }

    fun layout(v: View) {
        // The size is an exact 1080 by 8000 px, tall enough for the lists in these tests to bind
        // every row at once.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 8000)
    }
}
