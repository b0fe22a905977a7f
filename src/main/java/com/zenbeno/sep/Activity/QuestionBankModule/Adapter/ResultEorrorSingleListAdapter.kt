/*
 * Draws each row as a filled red round marker with white text showing the holder's layout position
 * number, and every row is styled the same.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.R

class ResultEorrorSingleListAdapter(layoutId: Int, data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val rl_xuhao = helper.getView<RelativeLayout>(R.id.rl_xuhao)
        val tv_da_num = helper.getView<TextView>(R.id.tv_da_num)
        // The number comes from the row's position, not from the string item.
        tv_da_num.text= helper.layoutPosition.toString()
        rl_xuhao.background=context.resources.getDrawable(R.drawable.red_shape50)
        tv_da_num.setTextColor(context.resources.getColor(R.color.white))
    }
}
