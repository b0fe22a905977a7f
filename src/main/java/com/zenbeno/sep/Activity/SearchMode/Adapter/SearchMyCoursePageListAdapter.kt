/*
 * Fills a course search result row from one nullable record: course name, teacher name and title,
 * attendance count, course time and a cover image loaded through GlideUtil.
 */
package com.zenbeno.sep.Activity.SearchMode.Adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.QuestionSearchDataBeam
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.PickUtil

class SearchMyCoursePageListAdapter(layoutResId: Int, data: MutableList<QuestionSearchDataBeam.DataData.RecordsData?>) : BaseQuickAdapter<QuestionSearchDataBeam.DataData.RecordsData?, BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: QuestionSearchDataBeam.DataData.RecordsData?) {
        val  iv_fm = helper.getView<ImageView>(R.id.iv_fm)
        try {
            // A null record makes item!! throw, and the empty catch then skips every setter,
            // including the image load.
            helper.setText(R.id.tv_title,item!!.courseName)
            helper.setText(R.id.tv_name,item.teacherName)
            helper.setText(R.id.tv_zhicheng,item.teacherPosition)
            // The count is turned to text with a fixed suffix after it, so a count of 12 shows as
            // 12 followed by that suffix.
            helper.setText(R.id.tv_peoplenum,item.count.toString()+"人已上课")

            helper.setText(R.id.tv_time, PickUtil.timeToHour(item.courseTime))
            GlideUtil.setImageUrl_yuanjiao5(context,item.logoUrl,iv_fm)

        }catch (e:Exception){

        }

    }

}
