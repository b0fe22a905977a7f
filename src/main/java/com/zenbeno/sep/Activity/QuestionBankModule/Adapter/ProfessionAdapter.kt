/*
 * Lists professions by name and marks one as selected, using the base color and a visible check
 * icon; the other rows get the standard text color with the icon hidden.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESProfessionBean
import com.zenbeno.sep.R

class ProfessionAdapter(list: MutableList<RESProfessionBean>) :
        BaseQuickAdapter<RESProfessionBean, BaseViewHolder>(R.layout.item_common_h, list) {
    /**
     * -1 means no selection; convert then skips all styling.
     */
    private var defItem: Int = -1
    fun setDefSelect(position: Int) {
        defItem = position
        // Does a full refresh so both the old and the new selected rows rebind.
        notifyDataSetChanged()

    }

    override fun convert(helper: BaseViewHolder, item: RESProfessionBean) {
        helper.setText(R.id.tv_title, item.professionName)
        if (defItem != -1) {
            if (defItem == helper.layoutPosition) {
                helper.setTextColor(R.id.tv_title, context.resources.getColor(R.color.base_color))
                helper.setVisible(R.id.iv_check,true)
                helper.setImageResource(R.id.iv_check, R.mipmap.icon_check_true)
            } else {
                helper.setTextColor(R.id.tv_title, context.resources.getColor(R.color.text_one))
                helper.setVisible(R.id.iv_check,false)
                // Uses the same image as the selected branch; only visibility tells the two apart.
                helper.setImageResource(R.id.iv_check, R.mipmap.icon_check_true)
            }
        }
    }
}
