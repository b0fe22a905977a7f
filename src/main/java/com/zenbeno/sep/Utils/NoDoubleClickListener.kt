/*
 * View click listener that drops any click within 1000 ms of the last accepted one. Its state is
 * kept per listener instance.
 */
package com.zenbeno.sep.Utils

import android.view.View
import java.util.Calendar

abstract class NoDoubleClickListener : View.OnClickListener {
    /**
     * Starts at 0, so the first click always passes.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onNoDoubleClick(v)
        }
    }

    protected abstract fun onNoDoubleClick(v: View?)

    companion object {
        const val MIN_CLICK_DELAY_TIME = 1000
    }
}
