/*
 * Shows one course record per row by copying its paper name, update time and grade straight into
 * three text views, without formatting. The adapter holds no state beyond the list it is given.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESCourseRecordBean
import com.zenbeno.sep.R

class CourseRecordAdapter(list: MutableList<RESCourseRecordBean>) :
    BaseQuickAdapter<RESCourseRecordBean, BaseViewHolder>(R.layout.item_course_record, list) {
    protected override fun convert(holder: BaseViewHolder, item: RESCourseRecordBean) {
        holder.setText(R.id.tv_title, item.paperName)
        holder.setText(R.id.tv_time, item.updateTime)
        holder.setText(R.id.tv_de_fen, item.grade)
    }
}
