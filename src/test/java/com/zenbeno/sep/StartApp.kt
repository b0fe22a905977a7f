/*
 * Runs the app's launcher activity under Robolectric against the local stub server. It then prints
 * every visible non-blank text on the screen, and on the latest dialog if one is showing.
 */
package com.zenbeno.sep

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** 启动程序：运行启动页并打印屏幕上的文字（README 的启动命令） */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // Touching the stub here starts it and sets its system properties before the activity is
        // built.
        println("server: " + TestServer.stub.url())
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        // The condition is already true, so this only runs the main looper's pending messages
        // once.
        TestServer.until { true }
        println("== " + activity.javaClass.simpleName)
        show(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("== dialog")
            show(it.window!!.decorView)
        }
    }

    private fun show(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) println(v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) show(v.getChildAt(i))
    }
}
