/*
 * Binds each BaseSringDateBean row's name to the item text. Its id picks the look: "2" shows the
 * check image over the zy_bj1 background, and any other id hides the image and uses zy_bj.
 */
package com.zenbeno.sep.Activity.GuidanceModule.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.R

class ReasonFragmentListAdapter (layoutResId: Int, data: MutableList<BaseSringDateBean>) :
    BaseQuickAdapter<BaseSringDateBean, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: BaseSringDateBean) {
    helper.setText(R.id.tv_item_majy_name,item.name)
        val rl_item_major = helper.getView<RelativeLayout>(R.id.rl_item_major)
        val iv_xz = helper.getView<ImageView>(R.id.iv_xz)

        // Only the string "2" counts as selected. Both branches set the image and the background,
        // so a reused row never shows a stale selection.
        if (item.id.equals("2"))
        {
            iv_xz.visibility = View.VISIBLE
            rl_item_major.setBackgroundResource(R.mipmap.zy_bj1)
        }
        else
        {
            iv_xz.visibility = View.GONE
            rl_item_major.setBackgroundResource(R.mipmap.zy_bj)
        }

    }

}
