package com.zenbeno.sep.Views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A scratch pad: finger strokes, with undo and redo of whole strokes. */
class DrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val paths = ArrayList<Path>()
    val undone = ArrayList<Path>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#282D3F")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                paths.add(Path().apply { moveTo(event.x, event.y) })
                undone.clear()
            }
            MotionEvent.ACTION_MOVE -> paths.lastOrNull()?.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        for (p in paths) canvas.drawPath(p, paint)
    }

    fun clear() {
        paths.clear()
        undone.clear()
        invalidate()
    }

    fun undo() {
        if (paths.isNotEmpty()) undone.add(paths.removeAt(paths.size - 1))
        invalidate()
    }

    fun redo() {
        if (undone.isNotEmpty()) paths.add(undone.removeAt(undone.size - 1))
        invalidate()
    }
}
