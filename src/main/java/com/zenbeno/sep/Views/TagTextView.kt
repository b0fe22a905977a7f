/*
 * Shows a tag followed by its content as one string, with only the tag part coloured.
 */
package com.zenbeno.sep.Views

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenbeno.sep.R

/** 题目前带题型标签的文本 */
class TagTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setSingleTagAndContent(tag: String, content: String) {
        val s = SpannableString(tag + content)
        // Both spans cover indices 0 until tag.length. With a two-character tag only characters 0
        // and 1 get the base_color background and white text, and an empty tag colours nothing.
        s.setSpan(BackgroundColorSpan(ContextCompat.getColor(context, R.color.base_color)), 0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        s.setSpan(ForegroundColorSpan(Color.WHITE), 0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = s
    }
}
