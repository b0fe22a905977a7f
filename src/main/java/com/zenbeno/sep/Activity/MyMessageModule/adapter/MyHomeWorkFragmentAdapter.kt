/*
 * Shows homework records in the shared zuo_ye row in one of two modes, chosen by type, which is
 * fixed at construction. Type 0 shows the start time. Any other value shows the attempt count,
 * score and correct rate with the record label.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkRecord
import com.zenbeno.sep.R

class MyHomeWorkFragmentAdapter(
    list: MutableList<RESMyHomeWorkRecord>,
    val type: Int
) :
    BaseQuickAdapter<RESMyHomeWorkRecord, BaseViewHolder>(R.layout.item_learning_record_zuo_ye, list) {
    protected override fun convert(holder: BaseViewHolder, item: RESMyHomeWorkRecord) {
        holder.setText(R.id.tv_title, item.chapterName)

        // Each branch sets every view it toggles, so a recycled holder shows one whole mode.
        // setGone(false) makes a view visible and setGone(true) removes it from the layout.
        if (type == 0) {
            holder.setText(R.id.tv_time, item.startTime)
            holder.setVisible(R.id.tv_time, true)
            holder.setGone(R.id.ll_desc, true)
            holder.setGone(R.id.tv_time, false)
            holder.setGone(R.id.iv_right_arrow, true)
            holder.setGone(R.id.view_line, true)
            holder.setGone(R.id.view_line, true)
            holder.setGone(R.id.tv_record, true)
        } else {
            holder.setGone(R.id.tv_time, true)
            holder.setVisible(R.id.ll_desc, true)
            holder.setText(R.id.tv_count, java.lang.String.valueOf(item.examNum))
            holder.setText(R.id.tv_de_fen, java.lang.String.valueOf(item.grade))
            // correctRate is joined to a percent sign as it stands, so "85" becomes "85%".
            holder.setText(R.id.tv_zheng_que_lv, item.correctRate + "%")
            holder.setGone(R.id.iv_right_arrow, true)
            holder.setGone(R.id.view_line, false)
            holder.setGone(R.id.tv_record, false)
        }
    }
}
