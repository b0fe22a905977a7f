/*
 * Places every adapter item left to right in rows, wrapping when the next one would pass the right
 * padding, with each row as tall as its tallest item, on every layout pass and without scrolling.
 */
package com.zenbeno.sep.Views

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** 流式排列（热门搜索标签） */
class MyLayoutManager(context: Context, private val autoMeasure: Boolean) : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(-2, -2)
    override fun isAutoMeasureEnabled() = autoMeasure
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        var x = paddingLeft
        var y = paddingTop
        var lineH = 0
        for (i in 0 until itemCount) {
            val v = recycler.getViewForPosition(i)
            addView(v)
            measureChildWithMargins(v, 0, 0)
            val w = getDecoratedMeasuredWidth(v)
            val h = getDecoratedMeasuredHeight(v)
            // The x > paddingLeft test leaves an over-wide item on its own line: with width 300
            // and no padding, x 250 and w 80 wraps, but x 0 and w 400 stays.
            if (x + w > width - paddingRight && x > paddingLeft) { x = paddingLeft; y += lineH; lineH = 0 }
            layoutDecorated(v, x, y, x + w, y + h)
            x += w
            lineH = maxOf(lineH, h)
        }
    }
}
