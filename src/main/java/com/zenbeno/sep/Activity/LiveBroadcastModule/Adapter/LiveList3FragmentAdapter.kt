/*
 * Binds one row of a booked-session list for BaseQuickAdapter: the session title, the teacher's
 * avatar and name, the booked count, a booking button styled from the record's isApply flag, and a
 * time range. The time range is built by splitting the start and stop strings into a date part and
 * a clock part. PickUtil then decides whether the end date also has to be shown.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter

import android.widget.Button
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.LiveDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.PickUtil

class LiveList3FragmentAdapter(layoutResId: Int, data: MutableList<LiveDataBean.DataData.RecordsData>) :
    BaseQuickAdapter<LiveDataBean.DataData.RecordsData, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LiveDataBean.DataData.RecordsData) {
        val btn_yuyue = helper.getView<Button>(R.id.btn_yuyue)
        helper.setText(R.id.tv_zb_title, item.name)
        val iv_teacher = helper.getView<ImageView>(R.id.tv_head_zb)
        GlideUtil.setImageUrl_head(context, item.getTeacherAvatar(), iv_teacher)
        helper.setText(R.id.tv_head_name_zb, item.teacherName)
        helper.setText(R.id.tv_peoplenum_zb, item.applyNum + "人已预约")
        // When isApply is "1" the button gets the cancel-booking style, and when it is "0" it gets
        // the book style; the button is restyled only for these two values.
        if ("1" == item.isApply) {
            btn_yuyue.background = context.resources.getDrawable(R.drawable.btn_yiyuyue_shape5)
            btn_yuyue.text = "取消预约"
            btn_yuyue.setTextColor(context.resources.getColor(R.color.text_one))
        }
        if ("0" == item.isApply) {
            btn_yuyue.background = context.resources.getDrawable(R.drawable.btn_yuyue_shape5)
            btn_yuyue.text = "开播预约"
            btn_yuyue.setTextColor(context.resources.getColor(R.color.chengse_color))
        }
        //处理时分秒显示
        val startTime = item.getStartTime()
        // Each time string is split at the space: s[0] is the date part and s[1] the clock part
        // with colon-separated fields. A string without a space makes s[1] throw, and the
        // exception leaves convert.
        val s = startTime.split(" ") //根据空格分割字符串
        val endTime = item.getStopTime()
        val v = endTime.split(" ") //根据空格分割字符串
        val date = PickUtil.timeFormat(s[0])
        val enddate = PickUtil.timeFormat(v[0])
        // Only the hour and minute fields are shown, so a clock part of 14:30:00 becomes 14:30 and
        // the seconds are dropped.
        val hms_start = s[1].split(":")
        val hms_end = v[1].split(":")
        val isSameDay = PickUtil.isSameDay(date, enddate)
        // When both ends fall on one day, the text reads as one date with two times, e.g.
        // 09:00~10:30; otherwise the end time carries its own date.
        if (isSameDay) {
            helper.setText(R.id.tv_zb_time1, "直播时间:  " + PickUtil.YYYYMMDD_text_hanzi(s[0]) + " " + hms_start[0] + ":" + hms_start[1] + "~" + hms_end[0] + ":" + hms_end[1])
        } else {
            helper.setText(R.id.tv_zb_time1, "直播时间:  " + PickUtil.YYYYMMDD_text_hanzi(s[0]) + " " + hms_start[0] + ":" + hms_start[1] + "~" + PickUtil.YYYYMMDD_text_hanzi(v[0]) + " " + hms_end[0] + ":" + hms_end[1])
        }
    }

}
