/*
 * Binds exam rows for one status tab. The status is fixed per adapter and is checked before each
 * item's isStart flag, so under status "1" every row is greyed out as ended, whatever the item
 * says.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.R

class MyExamPageAdapter(list: MutableList<RESMyExamPageBean.Records>, val status: String) :
    BaseQuickAdapter<RESMyExamPageBean.Records, BaseViewHolder>(R.layout.item_my_exam_page, list) {
    protected override fun convert(helper: BaseViewHolder, item: RESMyExamPageBean.Records) {
        helper.setText(R.id.tv_title, item.getExamName())
        // Trimming works as in MyExamAdapter: the start time keeps its first 16 characters and the
        // stop time keeps characters 11 to 15. Either call throws if the string is too short.
        val startTime: String = item.getStartTime().substring(0, 16)
        val endTime: String = item.getStopTime().substring(11, 16)
        helper.setText(R.id.tv_time, "考试时间：$startTime - $endTime")
        val tv_start_exam: TextView = helper.getView(R.id.tv_start_exam)
        if (status == "1") {
            tv_start_exam.setText("已结束")
            tv_start_exam.setTextColor(context.getResources().getColor(R.color.gray_four))
            tv_start_exam.setBackground(context.getDrawable(R.drawable.btn_stock_gray_5))
        } else if (item.isStart()) {
            tv_start_exam.setTextColor(context.getResources().getColor(R.color.base_color))
            tv_start_exam.setBackground(context.getDrawable(R.drawable.btn_stock_blue_5))
        } else {
            tv_start_exam.setTextColor(context.getResources().getColor(R.color.gray_four))
            tv_start_exam.setBackground(context.getDrawable(R.drawable.btn_stock_gray_5))
        }
    }
}
