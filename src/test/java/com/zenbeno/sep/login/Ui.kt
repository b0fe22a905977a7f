/*
 * Drives Robolectric screens for the tests. user() signs a new phone in on TestServer.stub and
 * stores its token in preferences the way login does, and open() builds and resumes an activity.
 * The type, click and tap extensions act on a view and then pass an always-true condition to
 * TestServer.until, and toast and next read the results afterwards.
 */
package com.zenbeno.sep.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.SPUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** 本组测试共用的小工具：开屏、输入、点击、等提示、登录用户 */
object Ui {
    private var n = 0
    /**
     * This is a getter rather than a stored value, so each access returns the application of the
     * test that is running now.
     */
    val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * n only grows within a run, so every call gives a new 11-digit number: the first call gives
     * "1374" + "4000001" = "13744000001".
     */
    fun phone() = "1374" + String.format("%07d", 4000000 + ++n)

    /** 在替身服务器注册并像登录那样存下 token 等 */
    fun user(filled: Boolean = true): String {
        val p = phone()
        SPUtil.putString(ctx, "token", TestServer.stub.login(p))
        SPUtil.putString(ctx, "userPhone", p)
        SPUtil.putString(ctx, "first", "1")
        if (filled) TestServer.stub.fillProfile(p)
        return p
    }

    inline fun <reified A : Activity> open(i: Intent? = null): A { TestServer.stub; return Robolectric.buildActivity(A::class.java, i).setup().get() }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun View.type(id: Int, s: String) { findViewById<EditText>(id).setText(s); TestServer.until { true } }

    fun View.click(id: Int) { findViewById<View>(id).performClick(); TestServer.until { true } }

    fun Activity.type(id: Int, s: String) = window.decorView.type(id, s)

    fun Activity.click(id: Int) = window.decorView.click(id)

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** 点列表的第 i 行 */
    fun RecyclerView.tap(i: Int) {
        // Lays the list out at a fixed 1080 by 5000 pixels so that rows get view holders. A row
        // that falls below that height has none, and the !! then throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
        findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        TestServer.until { true }
    }

    /** 列表的数据行数（不算空页） */
    fun count(v: RecyclerView) = (v.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: 0

    fun toast(s: String) = TestServer.until { lastToast() == s }

    /**
     * Reads the text of a plain text toast first; otherwise it searches a custom toast view for
     * its first TextView.
     */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.let { text(it) }

    /**
     * Searches depth-first in child order. A TextView with empty text still ends the search,
     * returning an empty string rather than null.
     */
    private fun text(v: View): String? = if (v is TextView) v.text.toString() else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it)) } }

    /**
     * Consumes the next started intent and returns its class name, or null when nothing was
     * started.
     */
    fun next(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
}
