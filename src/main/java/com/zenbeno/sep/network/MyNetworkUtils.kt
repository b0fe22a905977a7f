/*
 * Checks connectivity by running one ping to a fixed host as a child process and reading its exit
 * code.
 */
package com.zenbeno.sep.network

import android.util.Log
import java.io.IOException

object MyNetworkUtils {
    /**
     * 判断有无网络 。
     * @return true 有网, false 没有网络.
     */
    fun isNetworkOnline(): Boolean {
        val runtime = Runtime.getRuntime()
        try {
            val ipProcess = runtime.exec("ping -c 1 www.baidu.com")
            val exitValue = ipProcess.waitFor()
            // Exit code 0 means a reply came back. Any other code, or an IOException or
            // InterruptedException while starting or waiting, yields false. waitFor blocks the
            // calling thread until ping ends.
            if (exitValue == 0) {
                return true
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("aaaa",e.message)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            Log.e("aaaa",e.message)
        }

        return false
    }

}
