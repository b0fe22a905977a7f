/*
 * Draws a strip of numbered question badges. Each badge is labelled with its row position, not
 * with any field of the item, and the item's nametag only picks between a filled blue badge with
 * white text and an outlined badge with base-coloured text.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSring2DateBean
import com.zenbeno.sep.R

/**
 * 答题序号列表
 */
class AnswerSingleFragmentListAdapter(
    layoutId: Int,
    data: MutableList<BaseSring2DateBean>
) : BaseQuickAdapter<BaseSring2DateBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: BaseSring2DateBean) {
        val rl_xuhao = helper.getView<View>(R.id.rl_xuhao) as RelativeLayout
        val tv_da_num = helper.getView<View>(R.id.tv_da_num) as TextView

        // layoutPosition counts from 0, so the first row reads "1". Because the label follows
        // position, removing an item renumbers the rows after it once they are rebound.
        tv_da_num.text = "" + (helper.layoutPosition + 1)
        // Only the exact string "1" fills the badge, and null or any other value gets the outlined
        // style. Both branches set background and colour so a reused row never keeps the other
        // state.
        if ("1" == item.nametag) {
            rl_xuhao.background = context.resources.getDrawable(R.drawable.blue_shape50)
            tv_da_num.setTextColor(context.resources.getColor(R.color.white))
        } else {
            rl_xuhao.background = context.resources.getDrawable(R.drawable.btn_blue_biankuang_shape50)
            tv_da_num.setTextColor(context.resources.getColor(R.color.base_color))
        }

    }
}
