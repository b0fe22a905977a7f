/*
 * Shows each RESMyHomeWorkScreenBean as a row with its courseName and can highlight one row. A
 * caller picks that row with setDefSelect, which stores the position and redraws the whole list.
 * convert then gives the selected row the base colour and a visible check icon, and gives every
 * other row the plain text colour with the icon hidden.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkScreenBean
import com.zenbeno.sep.R

class ScreenDialogAdapter(list: MutableList<RESMyHomeWorkScreenBean>) : BaseQuickAdapter<RESMyHomeWorkScreenBean, BaseViewHolder>(R.layout.item_common_h, list) {
    /**
     * -1 means nothing is selected, and in that case convert sets only the title.
     */
    private var defItem = -1
    fun setDefSelect(position: Int) {
        defItem = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: RESMyHomeWorkScreenBean) {
        helper.setText(R.id.tv_title, item.courseName)
            if (defItem != -1) {
                if (defItem == helper.layoutPosition) {
                    helper.setTextColor(R.id.tv_title, context.resources.getColor(R.color.base_color))
                    helper.setVisible(R.id.iv_check, true)
                    helper.setImageResource(R.id.iv_check, R.mipmap.icon_check_true)
                } else {
                    helper.setTextColor(R.id.tv_title, context.resources.getColor(R.color.text_one))
                    helper.setVisible(R.id.iv_check, false)
                    helper.setImageResource(R.id.iv_check, R.mipmap.icon_check_true)
                }
            }
    }

}
