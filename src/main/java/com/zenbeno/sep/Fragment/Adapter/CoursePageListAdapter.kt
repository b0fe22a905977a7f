/*
 * Fills one list row per course record: the cover goes through GlideUtil into iv_fm, the course
 * and teacher fields become text, and courseTime is shown through PickUtil.timeToHour. Every step
 * sits in one try block, so if any step throws, the later fields of that row are not set and
 * nothing is reported.
 */
package com.zenbeno.sep.Fragment.Adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean.DataData.RecordsData
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.PickUtil

class CoursePageListAdapter(
    layoutId: Int,
    data: MutableList<RecordsData>
) : BaseQuickAdapter<RecordsData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: RecordsData) {
        try {
            val imageView = helper.getView<ImageView>(R.id.iv_fm) as ImageView
            GlideUtil.setImageUrl_yuanjiao5(context, item.logoUrl, imageView)

            helper.setText(R.id.tv_title, item.courseName);
            helper.setText(R.id.tv_name, item.teacherName);
            helper.setText(R.id.tv_zhicheng, item.teacherPosition);
            // 时间处理--》
            helper.setText(R.id.tv_time, PickUtil.timeToHour(item.courseTime));
            // The count is turned into text and the suffix is added to it, so a count of 12 shows
            // as "12人已上课".
            helper.setText(R.id.tv_peoplenum, item.count.toString() +"人已上课");
            // Only charge 0 gets "免费试听". Any other value, such as 1 or -1, gets "开始学习".
            if (item.charge==0){
                helper.setText(R.id.tv_type,"免费试听");
            }else{
                helper.setText(R.id.tv_type,"开始学习");
            }
        } catch (e: Exception) {
        }
    }
}
