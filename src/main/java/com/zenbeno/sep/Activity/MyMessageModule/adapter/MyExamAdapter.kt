/*
 * Binds each exam to a row showing its name, a time range, attempt count, score and expected
 * score. Two action labels are then styled from status codes compared against Constant. The
 * start-exam label gets text, colour and background from getStartExamType, while the see-record
 * label changes only its colour, from getSeeRecordType.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant

class MyExamAdapter(list: MutableList<RESMyExamPageBean.Records>) :
    BaseQuickAdapter<RESMyExamPageBean.Records, BaseViewHolder>(R.layout.item_my_exam, list) {
    protected override fun convert(helper: BaseViewHolder, item: RESMyExamPageBean.Records) {
        helper.setText(R.id.tv_title, item.getExamName())
        // substring(0, 16) needs at least 16 characters and throws otherwise. For a "yyyy-MM-dd
        // HH:mm:ss" value, it keeps the date plus hours and minutes.
        val startTime: String = item.getStartTime().substring(0, 16)
        // This keeps characters 11 to 15, which under the same layout are the hours and minutes,
        // so the range reads as a start date-time and an end clock time.
        val endTime: String = item.getStopTime().substring(11, 16)
        helper.setText(R.id.tv_time, "考试时间：$startTime - $endTime")
        helper.setText(R.id.tv_count, item.getExamNum())
        helper.setText(R.id.tv_de_fen, item.getGrade())
        helper.setText(R.id.tv_expect_grade, item.getExpectGrade())
        val tv_start_exam: TextView = helper.getView(R.id.tv_start_exam)
        val tv_see_record: TextView = helper.getView(R.id.tv_see_record)
        // Only the four listed codes change the label. Any other value leaves text, colour and
        // background as a recycled holder last set them.
        when (item.getStartExamType()) {
            // 开始考试类型,1:考试结束 2：考试未开始,3:已考完,4:开始考试,
            Constant.EXAM_TYPE_FINISH -> {
                tv_start_exam.setText("已结束")
                tv_start_exam.setTextColor(context.getResources().getColor(R.color.text_three))
                tv_start_exam.setBackground(context.getDrawable(R.drawable.btn_stock_gray_5))
            }

            Constant.EXAM_TYPE_NO_START -> {
                tv_start_exam.setText("未开始")
                tv_start_exam.setTextColor(context.getResources().getColor(R.color.text_three))
                tv_start_exam.setBackground(context.getDrawable(R.drawable.btn_stock_gray_5))
            }

            Constant.EXAM_TYPE_COMPLETE -> {
                tv_start_exam.setText("已完成")
                tv_start_exam.setTextColor(context.getResources().getColor(R.color.text_three))
                tv_start_exam.setBackground(context.getDrawable(R.drawable.btn_stock_gray_5))
            }

            // Only this state uses the blue colour and blue outline.
            Constant.EXAM_TYPE_START -> {
                tv_start_exam.setText("开始考试")
                tv_start_exam.setTextColor(context.getResources().getColor(R.color.base_color))
                tv_start_exam.setBackground(context.getDrawable(R.drawable.btn_stock_blue_5))
            }
        }
        // With no matching code, the see-record colour also stays as previously drawn.
        when (item.getSeeRecordType()) {
            // 查看记录类型 1：字色灰色  2 字色蓝色
            Constant.SEE_RECORD_NO_LIGHT -> tv_see_record.setTextColor(context.getResources().getColor(R.color.text_three))
            Constant.SEE_RECORD_LIGHT -> tv_see_record.setTextColor(context.getResources().getColor(R.color.base_color))
        }
    }
}
