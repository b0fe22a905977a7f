/*
 * Binds one course record to a list row, filling in title, teacher, teacher position, attendee
 * count, duration and a rounded cover image. The type label is hidden on every row. Any exception
 * while binding is swallowed, so the fields after the failing step keep whatever the recycled row
 * showed before.
 */
package com.zenbeno.sep.Activity.XuexiModule.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.PickUtil

class MyCoursePageListAdapter(layoutId: Int, data: MutableList<CourseListDataBean.DataData.RecordsData>) :
    BaseQuickAdapter<CourseListDataBean.DataData.RecordsData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: CourseListDataBean.DataData.RecordsData) {
       try{
           val view = helper.getView<ImageView>(R.id.iv_fm)
           // INVISIBLE keeps the label's space in the layout, unlike GONE.
           helper.getView<TextView>(R.id.tv_type).visibility= View.INVISIBLE
           helper!!.setText(R.id.tv_title, item!!.courseName)
           helper!!.setText(R.id.tv_name, item!!.teacherName)
           helper!!.setText(R.id.tv_zhicheng, item!!.teacherPosition)
           // A count of 12 is shown as "12人已上课".
           helper!!.setText(R.id.tv_peoplenum, "${item!!.count}人已上课")
           // courseTime is parsed to Int before being formatted. A non-numeric value throws
           // NumberFormatException, which the catch swallows, so the cover image is never loaded
           // for that row.
           helper!!.setText(R.id.tv_time, PickUtil.timeToHour(item!!.courseTime.toInt()))
           GlideUtil.setImageUrl_yuanjiao5(context, item.logoUrl,view)
       }catch (e:Exception){

       }

    }
}
