/*
 * Binds each reason to a row. The title is always shown, and a highlight colour plus a check icon
 * appear only while the item's isCheck is true. Toggling isCheck and refreshing the adapter are
 * left to the caller.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.ApplyReasonBean
import com.zenbeno.sep.R

class ApplyReasonAdapter(list: MutableList<ApplyReasonBean>) :
    BaseQuickAdapter<ApplyReasonBean, BaseViewHolder>(R.layout.item_apply_reason, list) {
    protected override fun convert(holder: BaseViewHolder, item: ApplyReasonBean) {
        holder.setText(R.id.tv_title, item.title)
        // Both branches reset colour and icon visibility, because a recycled holder keeps the look
        // from its last bind.
        if (item.isCheck) {
            holder.setTextColor(R.id.tv_title, context!!.resources.getColor(R.color.base_color))
            holder.setVisible(R.id.iv_check, true)
            holder.setImageResource(R.id.iv_check, R.mipmap.icon_check_true)
        } else {
            holder.setTextColor(R.id.tv_title, context!!.resources.getColor(R.color.text_one))
            // setVisible(false) makes the icon INVISIBLE rather than GONE, so the row keeps the
            // icon's space.
            holder.setVisible(R.id.iv_check, false)
            holder.setImageResource(R.id.iv_check, R.mipmap.icon_check_true)
        }
    }
}
