/*
 * Wraps a list-adapter item click listener so that clicks closer together than the delay are
 * dropped. A subclass implements onNoDoubleClick, which runs only when a click passes the time
 * check.
 */
package com.zenbeno.sep.Utils

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.Calendar

abstract class NoDoubleClickAdapterListener : OnItemClickListener {
    private var lastClickTime: Long = 0


    /**
     * The time is compared strictly. After an accepted click at t, a click at t+1000 ms is dropped
     * and one at t+1001 ms runs. A dropped click leaves lastClickTime unchanged.
     */
    public override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onNoDoubleClick(adapter, view, position)

        }
    }

    protected abstract fun onNoDoubleClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    )

    companion object {
        const val MIN_CLICK_DELAY_TIME = 1000
    }
}
