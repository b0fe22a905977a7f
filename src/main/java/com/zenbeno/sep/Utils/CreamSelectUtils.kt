package com.zenbeno.sep.Utils

import android.app.Activity
import com.lzy.imagepicker.ImagePicker

/** 头像选择：图片选择器单选，用 Glide 显示图片 */
object CreamSelectUtils {
    fun Select_HeadImg(activity: Activity) {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setImageLoader(GlideImageLoader())
        imagePicker.setMultiMode(false)
    }
}
