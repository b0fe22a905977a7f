package com.zenbeno.sep.Views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled to a percentage, with the percentage in its middle. */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var progress = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    /** Runs the ring from 0 to [progress] (0..100) over [duration] ms. */
    fun startAnimProgress(progress: Int, duration: Int) {
        val animator = ValueAnimator.ofInt(0, progress.coerceIn(0, 100))
        animator.duration = duration.toLong()
        animator.addUpdateListener {
            this.progress = it.animatedValue as Int
            invalidate()
        }
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = width / 12f
        oval.set(stroke, stroke, width - stroke, height - stroke)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.parseColor("#F7F7FA")
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#2659F7")
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = width / 5f
        paint.textAlign = Paint.Align.CENTER
        paint.color = Color.parseColor("#282D3F")
        canvas.drawText("$progress%", width / 2f, height / 2f - (paint.ascent() + paint.descent()) / 2, paint)
    }
}
