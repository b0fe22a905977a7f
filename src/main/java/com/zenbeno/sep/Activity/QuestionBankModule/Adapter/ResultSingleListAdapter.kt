/*
 * Draws an answer-sheet marker for each exam question, numbered from 1 and colored by whether the
 * recorded answer was right.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.ExamRecordDataBean.DataData.PaperDetailListData
import com.zenbeno.sep.R

class ResultSingleListAdapter(layoutId: Int, data: MutableList<PaperDetailListData>) :
        BaseQuickAdapter<PaperDetailListData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: PaperDetailListData) {
        val rl_xuhao = helper.getView<RelativeLayout>(R.id.rl_xuhao)
        val tv_da_num = helper.getView<TextView>(R.id.tv_da_num)
        // Layout position plus one, so row 0 shows 1.
        tv_da_num.text= helper.layoutPosition.plus(1).toString()
        // A false isIsCorrect gives a red circle; true takes the else path and gives a green one,
        // both with white text.
        if (!item.isIsCorrect){
            rl_xuhao.background=context.resources.getDrawable(R.drawable.red_shape50)
            tv_da_num.setTextColor(context.resources.getColor(R.color.white))
        }else{
            if (item.isIsCorrect){
                rl_xuhao.background=context.resources.getDrawable(R.drawable.green_shape50)
                tv_da_num.setTextColor(context.resources.getColor(R.color.white))
            }else {
                rl_xuhao.background=context.resources.getDrawable(R.drawable.grey_shape50)
                tv_da_num.setTextColor(context.resources.getColor(R.color.text_one))
            }
        }
    }

}
