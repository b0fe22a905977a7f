/*
 * Binds one answer option per row for a multi-select practice list: a round marker holding the
 * option code, and the option's HTML content shown with inline images. Each bind runs in a fixed
 * order: the label and marker visibility, then the HTML text, then the selection styling, then a
 * correctness icon that overrides the selection look. The item fields are strings, and only "1"
 * and "2" change the styling.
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
import com.zenbeno.sep.Bean.DataBean.QuestionByIDDataBean.DataData.OptionListData
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.HtmlUtils
import com.zenbeno.sep.Utils.htmltext.HtmlImageLoader
import com.zenbeno.sep.Utils.htmltext.HtmlText

class LianXiPracticeMulFragmentAdapter(layoutId: Int, data: MutableList<OptionListData>) :
        BaseQuickAdapter<OptionListData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: OptionListData) {
        val rl_xuhao = helper.getView<RelativeLayout>(R.id.rl_xuhao)
        val tv_da_num = helper.getView<TextView>(R.id.tv_da_num)
        // Position plus one is only a fallback label; a non-null optionCode replaces it just
        // below.
        tv_da_num.text = helper.layoutPosition.plus(1).toString()
        tv_da_num.setTextColor(context.resources.getColor(R.color.base_color))
        if (item.optionCode!=null){
            helper.setText(R.id.tv_da_num,item.optionCode)
            helper.getView<RelativeLayout>(R.id.rl_xuhao).visibility= View.VISIBLE
        }else{
            // A null optionCode hides the whole marker, not just its text.
            helper.getView<RelativeLayout>(R.id.rl_xuhao).visibility= View.GONE
        }
        // Made visible again on every bind because the correctness branches below set it INVISIBLE
        // and the holder may be reused.
        tv_da_num.visibility= View.VISIBLE
        // Every "&nbsp;" is stripped outright, not turned into a space, so words joined only by it
        // run together.
        var dataString= HtmlUtils.getHTMLStr2(item.content,"")

        if(dataString.contains("&nbsp;")){
            dataString=dataString.replace("&nbsp;","")
        }

        val tv_da = helper.getView<TextView>(R.id.tv_da)
        // Images in the HTML are fetched through Glide as bitmaps and handed to the HtmlText
        // callback; the launcher icon serves as both the default and the error drawable.
        HtmlText.from(dataString).setImageLoader(object : HtmlImageLoader() {
            override fun getErrorDrawable(): Drawable {
                return ContextCompat.getDrawable(context, R.drawable.ic_launcher)!!;
            }

            override fun loadImage(url: String, callback: Callback) {
                Glide.with(context).asBitmap().load(url).into(object :
                        SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        callback.onLoadComplete(resource)
                    }
                })
            }

            override fun fitWidth(): Boolean {
                return false
            }

            override fun getDefaultDrawable(): Drawable {
                return ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_launcher
                    )!!;
            }

            // Caps image width at the screen width minus the text view's horizontal padding, e.g.
            // 1080 px with 24 px on each side gives 1032.
            override fun getMaxWidth(): Int {
                val dm = context.resources.displayMetrics
                return dm.widthPixels - tv_da.paddingLeft - tv_da.paddingRight
            }
        }).into(tv_da)

        // An ischoice of "1" gives a filled blue marker with white text; any other value, null
        // included, gives the outlined marker with base-color text.
        if ("1" == item.ischoice) {
            rl_xuhao.background = context.resources.getDrawable(R.drawable.blue_shape50)
            tv_da_num.setTextColor(context.resources.getColor(R.color.white))
        } else {
            rl_xuhao.background = context.resources.getDrawable(R.drawable.btn_blue_biankuang_shape50)
            tv_da_num.setTextColor(context.resources.getColor(R.color.base_color))
        }
        // Runs after the selection styling, so a tick for "1" or a cross for "2" replaces it and
        // hides the number; any other value keeps the selection look.
        when (item.correct) {
            "1" -> {
                tv_da_num.visibility = View.INVISIBLE
                rl_xuhao.background = context.resources.getDrawable(R.mipmap.icon_dui)

            }
            "2" -> {
                tv_da_num.visibility = View.INVISIBLE
                rl_xuhao.background = context.resources.getDrawable(R.mipmap.icon_cuowu)
            }

        }

    }
}
