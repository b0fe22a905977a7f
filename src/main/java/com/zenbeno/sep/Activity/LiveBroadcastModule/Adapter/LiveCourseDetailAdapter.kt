/*
 * Binds a sectioned chapter list: header rows show the unit name, and content rows show the
 * chapter name, a play-state icon, a stage-test icon, a duration or last position, and a listener
 * count. The two icons are picked by matching playState and homeworkState against values in
 * Constant. One highlighted row is tracked by defItem, which setDefSelect changes before redrawing
 * the whole list.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.ChapterInfo
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.DateUtils
import com.zenbeno.sep.Utils.ObjectUtils

class LiveCourseDetailAdapter(list: MutableList<ChapterInfo>) : BaseSectionQuickAdapter<ChapterInfo, BaseViewHolder>(R.layout.item_live_detail_head, R.layout.item_live_detail, list) {
    /**
     * The value -1 means no selection; while it holds, convert leaves the name colour and gif as
     * the layout or an earlier bind set them.
     */
    private var defItem = -1
    /**
     * The position is compared with holder.layoutPosition, which counts header rows too, so
     * callers must pass the adapter position including section headers. notifyDataSetChanged
     * rebinds every row, which clears the old highlight.
     */
    fun setDefSelect(position: Int) {
        this.defItem = position
        notifyDataSetChanged()
    }

    override fun convertHeader(helper: BaseViewHolder, item: ChapterInfo) {
        helper.setText(R.id.tv_kcmc_title_item, item.unitName)
    }

    override fun convert(holder: BaseViewHolder, item: ChapterInfo) {
        holder.setText(R.id.tv_kcmc_name_item, item.chapterName)
        val image = holder.getView<ImageView>(R.id.iv_gif)
        if (defItem != -1) {
            if (defItem == holder.layoutPosition) {
                holder.setTextColor(R.id.tv_kcmc_name_item, context.resources.getColor(R.color.chengse_color))
                image.visibility = View.VISIBLE
                Glide.with(context).load(R.drawable.zb_icon_gif).into(image)
            } else {
                holder.setTextColor(R.id.tv_kcmc_name_item, context.resources.getColor(R.color.text_three))
                image.visibility = View.GONE
            }
        }


        /**
         * 播放状态
         */
        when (item.playState) {
            // A playState that matches none of these branches leaves iv_play_state untouched.
            Constant.PLAY_NO_BUY_STATE -> {
                holder.setVisible(R.id.iv_play_state, true)
                holder.setImageResource(R.id.iv_play_state, R.mipmap.icon_start_watching_gray)
            }
            Constant.PLAY_START_WATCH_STATE -> {
                holder.setVisible(R.id.iv_play_state, true)
                holder.setImageResource(R.id.iv_play_state, R.mipmap.icon_start_watching_orange)
            }
            Constant.PLAY_PAUSE_WATCH_STATE -> {
                holder.setVisible(R.id.iv_play_state, true)
                holder.setImageResource(R.id.iv_play_state, R.mipmap.icon_watching_now_orange)
            }
            Constant.PLAY_CONTINUE_WATCH_STATE -> {
                holder.setVisible(R.id.iv_play_state, true)
                holder.setImageResource(R.id.iv_play_state, R.mipmap.icon_continue_watching)
            }
            Constant.PLAY_GONE_STATE -> holder.setVisible(R.id.iv_play_state, false)
        }


        /**
         * 阶段测验状态
         */
        when (item.homeworkState) {
            // Three states share the gray icon and differ only in which Constant value they match;
            // an unmatched homeworkState leaves the icon untouched.
            Constant.JIE_DUAN_CE_YAN_NO_FINISH_STATE -> {
                holder.setVisible(R.id.iv_jie_duan_ce_yan, true)
                holder.setImageResource(R.id.iv_jie_duan_ce_yan, R.mipmap.icon_jie_duan_ce_yan_gray)
            }
            Constant.JIE_DUAN_CE_YAN_FINISH_STATE -> {
                holder.setVisible(R.id.iv_jie_duan_ce_yan, true)
                holder.setImageResource(R.id.iv_jie_duan_ce_yan, R.mipmap.icon_jie_duan_ce_yan_green)
            }
            Constant.JIE_DUAN_CE_YAN_GONE_STATE -> {
                holder.setVisible(R.id.iv_jie_duan_ce_yan, false)
            }
            Constant.JIE_DUAN_CE_YAN_NO_Buy_STATE -> {
                holder.setVisible(R.id.iv_jie_duan_ce_yan, true)
                holder.setImageResource(R.id.iv_jie_duan_ce_yan, R.mipmap.icon_jie_duan_ce_yan_gray)
            }
            Constant.JIE_DUAN_CE_YAN_NO_SEE_VIDEO_STATE -> {
                holder.setVisible(R.id.iv_jie_duan_ce_yan, true)
                holder.setImageResource(R.id.iv_jie_duan_ce_yan, R.mipmap.icon_jie_duan_ce_yan_gray)
            }
        }

        /**
         * 播放时间
         */
        if (item.realProgress == 0 || item.videoTime == item.realProgress) {
            // The full videoTime is shown when realProgress is 0 or equals videoTime; otherwise
            // realProgress is shown with the last-played prefix. Values under 60 print as plain
            // seconds, values over 3600 go through timeHzToHour2, and 60 to 3600 inclusive use
            // changeSecondToMin4. For example, 45 gives "45秒", and exactly 3600 still uses
            // changeSecondToMin4.
            if (item.videoTime < 60) {
                holder.setText(R.id.tv_kcmc_time_item, item.videoTime.toString() + "秒")
            } else {
                if (item.videoTime > 3600) {
                    holder.setText(R.id.tv_kcmc_time_item, DateUtils.timeHzToHour2(item.videoTime))
                } else {
                    holder.setText(R.id.tv_kcmc_time_item, DateUtils.changeSecondToMin4(item.videoTime))
                }
            }
        } else {
            if (item.realProgress < 60) {
                holder.setText(R.id.tv_kcmc_time_item, "上次播放到" + item.realProgress + "秒")
            } else {
                if (item.realProgress > 3600) {
                    holder.setText(R.id.tv_kcmc_time_item, "上次播放到" + DateUtils.timeHzToHour2(item.realProgress))
                } else {
                    holder.setText(R.id.tv_kcmc_time_item, "上次播放到" + DateUtils.changeSecondToMin4(item.realProgress))
                }
            }
        }

        // A null studyNum shows a count of 0 instead of concatenating null.
        if (ObjectUtils.isNull(item.studyNum)) {
            holder.setText(R.id.tv_kcmc_num_item, "0人已听课")
        } else {
            holder.setText(R.id.tv_kcmc_num_item, item.studyNum + "人已听课")
        }
    }
}
