/*
 * Fills one live-session row with the title, the teacher avatar through GlideUtil, the teacher
 * name, the time range and the total view count. startTime and stopTime are read as a date part
 * and a colon-separated time part split by a space. A range within one day shows the date once.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.LiveDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.PickUtil

class LiveList2FragmentAdapter(layoutId: Int, data: MutableList<LiveDataBean.DataData.RecordsData>) : BaseQuickAdapter<LiveDataBean.DataData.RecordsData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: LiveDataBean.DataData.RecordsData) {
        // Any exception, such as a time string without a space or colon, is caught and discarded,
        // leaving the row with whatever was set before the failure.
        try{
            helper.setText(R.id.tv_zb_title,item.name)
            val head_zb = helper.getView<ImageView>(R.id.tv_head_zb)
            GlideUtil.setImageUrl_head(context, item.teacherAvatar, head_zb)
            // This raw range stays only if the parsing below fails; on success it is replaced by
            // the formatted text.
            helper.setText(R.id.tv_zb_time1,"直播时间："+item.startTime+"-"+item.stopTime)
             helper.setText(R.id.tv_head_name_zb,item.teacherName)
            var split1 = item.startTime.split(" ")
            var split2 = item.stopTime.split(" ")
            var timeFormat1 = PickUtil.timeFormat(split1.get(0))
            var timeFormat2 = PickUtil.timeFormat(split2.get(0))
            // Only hour and minute are used, so a start of "09:30:00" and a stop of "11:00:00" on
            // the same day print as the date followed by "09:30~11:00".
            var split11 = split1.get(1).split(":")
            var split22 = split2.get(1).split(":")
            if(PickUtil.isSameDay(timeFormat1,timeFormat2)){
                helper.setText(R.id.tv_zb_time1,"直播时间:  "+PickUtil.YYYYMMDD_text_hanzi(split1.get(0))+" "+split11.get(0)+":"+split11.get(1)+"~"+split22.get(0)+":"+split22.get(1))
            }else{
                helper.setText(R.id.tv_zb_time1,"直播时间:  "+PickUtil.YYYYMMDD_text_hanzi(split1.get(0))+" "+split11.get(0)+":"+split11.get(1)+"~"+PickUtil.YYYYMMDD_text_hanzi(split2.get(0))+" "+split22.get(0)+":"+split22.get(1))
            }
            helper.setText(R.id.tv_peoplenum_zb,item.totalViewNum)
        }catch (e:Exception){

        }


    }
}
