/*
 * Binds one row of a list of sessions that are being watched live: the title, the teacher's name
 * and avatar, the current viewer count, an animated live icon and the session's time range. All of
 * the binding runs inside one try block. A failure in any step ends binding for that row without
 * reaching the RecyclerView.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.LiveDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.PickUtil

class LiveListFragmentAdapter(layoutResId: Int, data: MutableList<LiveDataBean.DataData.RecordsData>) :
    BaseQuickAdapter<LiveDataBean.DataData.RecordsData, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LiveDataBean.DataData.RecordsData) {
        try {
            val iv_teacher = helper.getView<ImageView>(R.id.tv_head_zb)
            helper.setText(R.id.tv_zb_title, item.name)
            helper.setText(R.id.tv_head_name_zb, item.teacherName)
            GlideUtil.setImageUrl_head(context, item.getTeacherAvatar(), iv_teacher)
            helper.setText(R.id.tv_peoplenum_zb, item.realViewNum.toString() + "人在观看")
            val iv_live = helper.getView<ImageView>(R.id.iv_live)
            // The icon is made visible on every bind, and Glide loads the animated drawable into
            // it.
            iv_live.visibility = View.VISIBLE
            Glide.with(context).load(R.drawable.zb_icon_gif).into(iv_live)
            //处理时间显示时分秒切割
            val startTime = item.getStartTime()
            // The string is split at the space into a date part (s[0]) and a clock part (s[1]). A
            // string without a space makes s[1] throw, and the catch below absorbs it.
            val s = startTime.split(" ") //根据空格分割字符串
            val endTime = item.getStopTime()
            val v = endTime.split(" ") //根据空格分割字符串
            val date = PickUtil.timeFormat(s[0])
            val enddate = PickUtil.timeFormat(v[0])
            val hms_start = s[1].split(":")
            val hms_end = v[1].split(":")
            val isSameDay = PickUtil.isSameDay(date, enddate)
            // When both ends fall on the same day, the text is one date plus hh:mm~hh:mm; when the
            // days differ, the end date is repeated before the end time.
            if (isSameDay) {
                helper.setText(R.id.tv_zb_time1, "直播时间:  " + PickUtil.YYYYMMDD_text_hanzi(s[0]) + " "+ hms_start[0] + ":" + hms_start[1] + "~" + hms_end[0] + ":" + hms_end[1])
            } else {
                helper.setText(R.id.tv_zb_time1, "直播时间:  " + PickUtil.YYYYMMDD_text_hanzi(s[0]) + " "+ hms_start[0] + ":" + hms_start[1] + "~" + PickUtil.YYYYMMDD_text_hanzi(v[0]) + " " + hms_end[0] + ":" + hms_end[1])
            }

        }catch (e:Exception){

        }

    }

}
