/*
 * Lists courses by name and marks the row whose isclick is "2" with blue bold text and a visible
 * marker image. Every other value, null included, gets dark normal text and a hidden marker.
 * Nothing here changes isclick, so the caller must update the flags and refresh the list to move
 * the selection.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.SelectAllProCourseDataBean
import com.zenbeno.sep.R

/**
 * 课程list
 */
class ChooseCourseFragmentListAdapter(
    layoutId: Int,
    data: MutableList<SelectAllProCourseDataBean.DataData.CourseVosData>
) : BaseQuickAdapter<SelectAllProCourseDataBean.DataData.CourseVosData, BaseViewHolder>(layoutId, data) {


    override fun convert(
        helper: BaseViewHolder,
        item: SelectAllProCourseDataBean.DataData.CourseVosData
    ) {
        val tv_name2_xzkc = helper.getView<TextView>(R.id.tv_name2_xzkc)
        val iv_name2_xzkc = helper.getView<ImageView>(R.id.iv_name2_xzkc)

        tv_name2_xzkc.text = item.courseInfoName
        // Only "2" counts as selected. INVISIBLE rather than GONE keeps the marker's space, so
        // names stay aligned whether or not their row is selected.
        if ("2" == item.isclick) {          //已选择
            tv_name2_xzkc.setTextColor(Color.parseColor("#2659F7"))
            tv_name2_xzkc.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD)
            iv_name2_xzkc.visibility= View.VISIBLE
        } else {
            tv_name2_xzkc.setTextColor(Color.parseColor("#282D3F"))
            tv_name2_xzkc.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            iv_name2_xzkc.visibility= View.INVISIBLE
        }


    }
}
