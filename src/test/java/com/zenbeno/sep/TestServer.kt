/*
 * Starts one stub server per test JVM on first use, and lets tests pump the Robolectric main
 * looper until a condition holds.
 */
package com.zenbeno.sep

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** 本机的替身服务器；设置 sep.server、sep.h5 指向它 */
object TestServer {
    val stub: StubServer by lazy {
        StubServer.start().also {
            System.setProperty("sep.server", it.url())
            System.setProperty("sep.h5", it.url())
        }
    }

    /** 处理主线程消息，直到条件成立 */
    fun until(timeoutMs: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        shadowOf(Looper.getMainLooper()).idle()
        // Polls every 20 ms of real time, idling the looper between checks. Past the deadline,
        // check throws IllegalStateException "timed out".
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
