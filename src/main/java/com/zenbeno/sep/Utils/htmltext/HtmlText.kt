package com.zenbeno.sep.Utils.htmltext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows HTML in a TextView; each <img> shows the loader's default drawable until its bitmap arrives. */
class HtmlText private constructor(private val source: String) {
    private var loader: HtmlImageLoader? = null

    fun setImageLoader(loader: HtmlImageLoader): HtmlText {
        this.loader = loader
        return this
    }

    fun into(textView: TextView?) {
        val tv = textView ?: return
        tv.text = HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY, { url -> image(tv, url) }, null)
    }

    private fun image(tv: TextView, url: String?): Drawable {
        val holder = Holder()
        val l = loader ?: return holder
        if (url.isNullOrEmpty()) {
            holder.show(l.getErrorDrawable())
            return holder
        }
        holder.show(l.getDefaultDrawable())
        l.loadImage(url, object : HtmlImageLoader.Callback {
            override fun onLoadComplete(bitmap: Bitmap) {
                var w = bitmap.width
                var h = bitmap.height
                val max = l.getMaxWidth()
                if (max > 0 && w > 0 && (l.fitWidth() || w > max)) {
                    h = h * max / w
                    w = max
                }
                holder.show(BitmapDrawable(tv.resources, bitmap), w, h)
                tv.text = tv.text
            }
        })
        return holder
    }

    private class Holder : Drawable() {
        var d: Drawable? = null
        fun show(drawable: Drawable, w: Int = drawable.intrinsicWidth, h: Int = drawable.intrinsicHeight) {
            drawable.setBounds(0, 0, w, h)
            setBounds(0, 0, w, h)
            d = drawable
        }
        override fun draw(canvas: Canvas) { d?.draw(canvas) }
        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    companion object {
        @JvmStatic
        fun from(source: String?): HtmlText = HtmlText(source ?: "")
    }
}
