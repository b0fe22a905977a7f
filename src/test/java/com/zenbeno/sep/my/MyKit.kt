/*
 * Test helpers for the "my" module, run under Robolectric against TestServer. login() creates a
 * user and stores its token in phone, tok and SPUtil, and api() sends that token with every
 * request, so login() must run before api(), sit() or buy(). open() builds an activity while
 * holding the TestServer.stub lock. The other helpers read the started-intent queue, the web
 * view's last URL, posted EventBus events or the view tree to check what a screen did. until() and
 * row() pump the main looper so that layout and server replies can arrive.
 */
package com.zenbeno.sep.my

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.SPUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** 我的模块测试的小工具：登录、直接调服务器准备数据、开页面、查 H5 地址、收事件 */
object MyKit {
    val app get() = RuntimeEnvironment.getApplication()
    private var n = 0
    var phone = ""
    var tok = ""

    fun login(): String {
        // Each call takes the next counter value, zero-padded to six digits: the first call gives
        // "17765000001" and the second "17765000002", so users never share a phone number.
        phone = String.format("17765%06d", ++n)
        tok = TestServer.stub.login(phone)
        // The token is also saved under "token" so that activities opened later send the same
        // user's requests.
        SPUtil.putString(app, "token", tok)
        return tok
    }

    /**
     * Every call is a POST to TestServer's "api/" path with the current tok as a Bearer header.
     * body defaults to an empty JSON object, and the whole reply must parse as a JSON object or
     * the call throws.
     */
    fun api(path: String, body: String = "{}"): JsonObject {
        val c = URL(TestServer.stub.url() + "api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token", "Bearer $tok")
        c.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    /** 学员做一份卷子：开考得到 eid，submit 为 true 时交卷 */
    fun sit(paperId: String, submit: Boolean = true): String {
        // The exam record id comes from the reply's data.eid. If submit is false, the record stays
        // open, and tests pass this eid on to check that a resumed exam uses it.
        val eid = api("app/examRecord/addRecord", """{"paperId":"$paperId"}""").getAsJsonObject("data")["eid"].asString
        if (submit) api("app/examRecord/submit", """{"eid":"$eid"}""")
        return eid
    }

    fun buy(courseId: String) {
        api("app/order/addOrder", """{"orderDetails":[{"goodsId":"$courseId"}]}""")
        // The order is placed through the API, then the user's latest order is marked paid on the
        // server, so the course counts as bought before any page opens.
        TestServer.stub.markPaid(TestServer.stub.lastOrder(phone))
    }

    inline fun <reified A : Activity> open(vararg ex: Pair<String, String>): A {
        TestServer.stub
        val i = Intent(app, A::class.java)
        ex.forEach { i.putExtra(it.first, it.second) }
        // 服务器先等首帧排版画好再答（如同真机的网络延迟）
        return synchronized(TestServer.stub) {
            // setup() takes the activity through create, start, resume and visible. The 100 ms of
            // looper time run while the lock is still held, so the first frames are drawn before
            // any reply can come in.
            Robolectric.buildActivity(A::class.java, i).setup().get()
                .also { org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) }
        }
    }

    fun web(a: Activity): BridgeWebView = a.findViewById(R.id.activity_jsbridge_bridgewebview)!!

    /** 页面地址：主机来自设置，# 后是路由和参数 */
    fun assertPage(a: Activity, route: String, host: String = TestServer.stub.url()) {
        val u = Uri.parse(shadowOf(web(a)).lastLoadedUrl)
        assertEquals(Uri.parse(host).authority, u.authority)
        assertEquals(route, u.fragment)
    }

    /** 像页面那样调用处理器，返回回调的值 */
    fun call(a: Activity, name: String, data: String? = null): String? {
        var reply: String? = null
        // check() throws with "no handler <name>" when callFromPage returns false. reply is set
        // only if the handler invokes its callback.
        check(web(a).callFromPage(name, data) { reply = it }) { "no handler $name" }
        TestServer.until { true }
        return reply
    }

    fun next(a: Activity, cls: Class<*>, vararg ex: Pair<String, String?>): Intent {
        // Each call removes one intent from the shadow's queue, so calls must follow the order of
        // starts. If nothing was started, the next line throws.
        val i = shadowOf(a).nextStartedActivity
        assertEquals(cls.name, i.component!!.className)
        // The extra's key is passed as the assertion message, so a failure names the extra that
        // differed.
        ex.forEach { assertEquals(it.first, it.second, i.getStringExtra(it.first)) }
        return i
    }

    /** 走主线程（含排版的帧）直到条件成立 */
    fun until(cond: () -> Boolean) {
        // The deadline is 10 s of wall-clock time. After that, check() throws "timed out" the next
        // time the condition is still false.
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round runs 50 ms of main-looper time, then sleeps 10 ms of real time so server
            // threads can answer.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    fun row(rv: androidx.recyclerview.widget.RecyclerView, i: Int): View {
        // A view holder exists only after a layout pass places the row, so the code waits after
        // scrolling instead of reading it right away.
        rv.scrollToPosition(i)
        until { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Because it subscribes to Any, the collector records events of every type posted while it is
     * registered.
     */
    class Events {
        val got = ArrayList<Any>()
        @Subscribe
        fun on(e: Any) { got.add(e) }
    }

    fun events(block: () -> Unit): List<Any> {
        val e = Events()
        EventBus.getDefault().register(e)
        // The finally block unregisters the collector even when block throws, so it never stays on
        // the default bus for later tests. Events posted after block returns are not collected.
        try { block() } finally { EventBus.getDefault().unregister(e) }
        return e.got
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(v: View, cls: Class<T>): T? {
        // The search is depth-first in child order and returns the first match that is shown. A
        // match that is hidden is skipped, but its children are still searched.
        if (cls.isInstance(v) && v.isShown) return v as T
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), cls)?.let { return it }
        return null
    }
}
