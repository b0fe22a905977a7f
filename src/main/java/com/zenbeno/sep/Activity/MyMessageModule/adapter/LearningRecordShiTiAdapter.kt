/*
 * Lists question-set records in the time mode of the shared item_learning_record_zuo_ye row. The
 * paper name and update time are shown, and the statistics block is hidden.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordShiTiBean
import com.zenbeno.sep.R

class LearningRecordShiTiAdapter(list: MutableList<RESLearningRecordShiTiBean.Records>) :
    BaseQuickAdapter<RESLearningRecordShiTiBean.Records, BaseViewHolder>(R.layout.item_learning_record_zuo_ye, list) {
    protected override fun convert(helper: BaseViewHolder, item: RESLearningRecordShiTiBean.Records) {
        helper.setText(R.id.tv_title, item.getPaperName())
        helper.setText(R.id.tv_time, item.getUpdateTime())
        // Visibility is set on every bind so a recycled holder cannot keep another state.
        // setGone(true) removes ll_desc from the layout.
        helper.setVisible(R.id.tv_time, true)
        helper.setGone(R.id.ll_desc, true)
    }
}
