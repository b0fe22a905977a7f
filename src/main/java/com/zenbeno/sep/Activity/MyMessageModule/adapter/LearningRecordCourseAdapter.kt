/*
 * Binds each course learning record to a row with a picture, the course name, the chapter reached
 * and the study time. The picture goes through GlideUtil with the adapter's context, so rows are
 * only bound once the adapter is attached to its RecyclerView.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordCourseBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil

class LearningRecordCourseAdapter(list: MutableList<RESLearningRecordCourseBean.Records>) :
    BaseQuickAdapter<RESLearningRecordCourseBean.Records, BaseViewHolder>(R.layout.item_learning_record_course, list) {
    protected override fun convert(helper: BaseViewHolder, item: RESLearningRecordCourseBean.Records) {
        val imgViwe = helper.getView<ImageView>(R.id.iv_course_pic)
        GlideUtil.setImageUrl(context, item.getLogUrl(), imgViwe)
        helper.setText(R.id.tv_title, item.getCourseName())
        // The chapter name follows a fixed label, and a null name would appear as the text "null".
        helper.setText(R.id.tv_content, "学习至 " + item.getChapterName())
        helper.setText(R.id.tv_time, item.getStudyTime())
    }
}
