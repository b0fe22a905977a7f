/*
 * Binds multiple-choice exam options. Each row gets a letter badge, and the option body is
 * rendered by HtmlText into the tv_da TextView as rich text with inline images. The anonymous
 * HtmlImageLoader fetches each image URL as a Bitmap through Glide and passes it back by callback.
 * It uses the launcher icon as both placeholder and error image, and it caps image width at the
 * screen width minus the TextView's horizontal padding. The badge is filled whenever ischoice is
 * "1", so its look depends only on each item's own flag.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.QuestionByIDDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.HtmlUtils
import com.zenbeno.sep.Utils.htmltext.HtmlImageLoader
import com.zenbeno.sep.Utils.htmltext.HtmlText

/**
 * 多选
 */
class ExamMultipFragmentAdapter(
    layoutId: Int,
    data: MutableList<QuestionByIDDataBean.DataData.OptionListData>
) : BaseQuickAdapter<QuestionByIDDataBean.DataData.OptionListData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: QuestionByIDDataBean.DataData.OptionListData) {
        val rl_xuhao = helper.getView<View>(R.id.rl_xuhao) as RelativeLayout
        val tv_da_num = helper.getView<View>(R.id.tv_da_num) as TextView


        // A null optionCode hides the badge with GONE and leaves its text untouched.
        if (item.optionCode != null) {
            helper.setText(R.id.tv_da_num, item.optionCode)
            helper.getView<RelativeLayout>(R.id.rl_xuhao).visibility = View.VISIBLE
        } else {
            helper.getView<RelativeLayout>(R.id.rl_xuhao).visibility = View.GONE
        }
        // This is reset on each bind so a reused holder shows the letter again.
        tv_da_num.visibility = View.VISIBLE
        var Str = HtmlUtils.getHTMLStr2(item.content, "")
        // &nbsp; entities are removed before HtmlText parses the string, so "A&nbsp;B" renders as
        // "AB".
        if (Str.contains("&nbsp;")) {
            Str = Str.replace("&nbsp;", "")
        }

        val htmlView = helper.getView<TextView>(R.id.tv_da)
        // HtmlText parses Str and writes the result into htmlView, asking the loader below for
        // each image it finds.
        HtmlText.from(Str)
            .setImageLoader(object : HtmlImageLoader() {
                override fun loadImage(url: String, callback: Callback) {
                    // Only the success path calls onLoadComplete. No failure method is overridden
                    // here, so a failed download never reaches the callback.
                    Glide.with(context).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            callback.onLoadComplete(resource)
                        }
                    })
                }

                override fun getDefaultDrawable(): Drawable {
                    // The !! throws if the drawable cannot be resolved. The same launcher icon
                    // serves as both placeholder and error image.
                    return ContextCompat.getDrawable(context, R.drawable.ic_launcher)!!
                }

                override fun getErrorDrawable(): Drawable {
                    return ContextCompat.getDrawable(context, R.drawable.ic_launcher)!!
                }

                override fun getMaxWidth(): Int {
                    val displayMetrics =
                        context.resources.displayMetrics
                    // For example, a 1080 px wide screen and 32 px of padding on each side give a
                    // 1016 px cap. htmlView is captured from the enclosing bind, so the cap uses
                    // this row's padding.
                    return displayMetrics.widthPixels - htmlView.paddingLeft - htmlView.paddingRight
                }

                override fun fitWidth(): Boolean {
                    return false
                }
            })
            .into(htmlView)

        // Only "1" renders as selected, so several options can be marked at once.
        if ("1" == item.ischoice) {
            // Selected options get a filled blue badge with white text, and others get an outlined
            // badge with base-coloured text. Both branches set both properties so reused rows
            // never mix the two looks.
            rl_xuhao.background = context.resources.getDrawable(R.drawable.blue_shape50)
            tv_da_num.setTextColor(context.resources.getColor(R.color.white))
        } else {
            rl_xuhao.background = context.resources.getDrawable(R.drawable.btn_blue_biankuang_shape50)
            tv_da_num.setTextColor(context.resources.getColor(R.color.base_color))
        }
    }
}
