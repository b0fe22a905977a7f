/*
 * Lists profession names as a selectable column. The row whose isclick equals "2" shows the
 * view_blye indicator, a white background and bold text. All other rows get a light grey
 * background, normal text and a hidden indicator. Text colour is the same in both states, so
 * weight, background and indicator alone mark the selection.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.SelectAllProCourseDataBean
import com.zenbeno.sep.R

/**
 * 课程专业list
 */
class ChooseCoursePageListAdapter(
    layoutId: Int,
    data: MutableList<SelectAllProCourseDataBean.DataData>
) : BaseQuickAdapter<SelectAllProCourseDataBean.DataData, BaseViewHolder>(layoutId, data) {


    override fun convert(helper: BaseViewHolder, item: SelectAllProCourseDataBean.DataData) {


        helper.getView<TextView>(R.id.tv_name_xzkc).text = item.professionName
        // Each branch sets all four properties because rows are reused. Leaving one out in either
        // branch would let a row keep part of the previous item's selected or unselected look.
        if ("2" == item.isclick) {          //已选择
            helper.getView<View>(R.id.view_blye).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.bg_xzkc).setBackgroundColor(Color.parseColor("#FFFFFF"))
            helper.getView<TextView>(R.id.tv_name_xzkc).setTextColor(Color.parseColor("#64698B"))
            helper.getView<TextView>(R.id.tv_name_xzkc).setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD)
        } else {
            // INVISIBLE keeps the indicator's width reserved, so names do not shift sideways when
            // selection moves between rows.
            helper.getView<View>(R.id.view_blye).visibility = View.INVISIBLE
            helper.getView<LinearLayout>(R.id.bg_xzkc).setBackgroundColor(Color.parseColor("#F7F7FA"))
            helper.getView<TextView>(R.id.tv_name_xzkc).setTextColor(Color.parseColor("#64698B"))
            helper.getView<TextView>(R.id.tv_name_xzkc).setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }
    }
}
