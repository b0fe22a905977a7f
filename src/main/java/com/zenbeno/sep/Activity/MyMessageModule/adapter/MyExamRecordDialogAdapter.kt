/*
 * Lists the attempts at one exam. Each row shows the end time, the time spent and the grade, and
 * the time spent is converted with toInt and passed to DateUtils.timeHzToHour before display.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.DateUtils

class MyExamRecordDialogAdapter(list: MutableList<RESMyExamPageBean.ExamRecordList>) :
    BaseQuickAdapter<RESMyExamPageBean.ExamRecordList, BaseViewHolder>(R.layout.item_exam_record_dialog, list) {
    protected override fun convert(holder: BaseViewHolder, item: RESMyExamPageBean.ExamRecordList) {
        holder.setText(R.id.tv_end_time, item.getEndTime())
        holder.setText(R.id.tv_consume, DateUtils.timeHzToHour(item.getConsume().toInt()))
        holder.setText(R.id.tv_grade, item.getGrade())
    }
}
