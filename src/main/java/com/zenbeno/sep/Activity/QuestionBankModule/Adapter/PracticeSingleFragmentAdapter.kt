/*
 * Binds answer options for a single-choice practice list: a round marker with the option code
 * beside the option's HTML content, shown with inline images. After the content is set, the marker
 * is reset to an outline, then ischoice marks the user's pick as right or wrong, and finally
 * correct puts a tick on the right answer. Because that last step runs last, an option whose
 * correct is "1" always shows a tick, whatever was chosen.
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

class PracticeSingleFragmentAdapter(layoutId: Int, data: MutableList<OptionListData>) :
        BaseQuickAdapter<OptionListData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: OptionListData) {
        val rl_xuhao = helper.getView<RelativeLayout>(R.id.rl_xuhao)
        val tv_da_num = helper.getView<TextView>(R.id.tv_da_num)
        // Only a non-null optionCode writes the label; a null one hides the marker instead of
        // falling back to a position number.
        if (item.optionCode!=null){
            helper.setText(R.id.tv_da_num,item.optionCode)
            helper.getView<RelativeLayout>(R.id.rl_xuhao).visibility=View.VISIBLE
        }else{
            helper.getView<RelativeLayout>(R.id.rl_xuhao).visibility=View.GONE
        }
        // Made visible again on each bind because the result branches below hide it.
        tv_da_num.visibility=View.VISIBLE
            //填充Html
        var dataString= HtmlUtils.getHTMLStr2(item.content,"")
        if(dataString.contains("&nbsp;")){
            dataString=dataString.replace("&nbsp;","")
        }
        val tv_da = helper.getView<TextView>(R.id.tv_da)
        // Uses the same Glide-backed image loading as the multi-select adapter: bitmaps go to the
        // HtmlText callback, the launcher icon is the placeholder and error image, and width is
        // capped at screen width minus tv_da padding.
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

            override fun getMaxWidth(): Int {
                val dm = context.resources.displayMetrics
                return dm.widthPixels - tv_da.paddingLeft - tv_da.paddingRight
            }
        }).into(tv_da)
            //结果
        rl_xuhao.background = context.resources.getDrawable(R.drawable.btn_blue_biankuang_shape50)
        // Here ischoice carries the outcome of the pick; any value other than "1" or "2" keeps the
        // outline and the number.
        when (item.ischoice) {
            "1" -> {//正确
                tv_da_num.visibility=View.INVISIBLE
                rl_xuhao.background = context.resources.getDrawable(R.mipmap.icon_dui)

            }
            "2" -> {//错误
                tv_da_num.visibility=View.INVISIBLE
                rl_xuhao.background = context.resources.getDrawable(R.mipmap.icon_cuowu)
            }

        }
        //正确答案
        if("1"==item.correct){
            tv_da_num.visibility=View.INVISIBLE
            rl_xuhao.background = context.resources.getDrawable(R.mipmap.icon_dui)
        }
    }

}
