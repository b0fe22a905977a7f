/*
 * Binds each course record to a row that shows the course name, teacher fields, head count,
 * PickUtil.timeToHour of courseTime and a GlideUtil cover image. The row has no divider or
 * position logic. The label text depends only on charge. An exception at any step is swallowed,
 * and the remaining views of that row keep their previous content.
 */
package com.zenbeno.sep.Fragment.Adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean.DataData.RecordsData
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.PickUtil

class HomePageListAdapter(
    layoutId: Int,
    data: MutableList<RecordsData>
) : BaseQuickAdapter<RecordsData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: RecordsData) {
        try {
            val imageView = helper.getView<ImageView>(R.id.iv_fm) as ImageView
            helper.setText(R.id.tv_title, item.courseName);
            helper.setText(R.id.tv_name, item.teacherName);
            helper.setText(R.id.tv_zhicheng, item.teacherPosition);
            helper.setText(R.id.tv_peoplenum, item.count.toString()+"人已上课");
            helper.setText(R.id.tv_time, PickUtil.timeToHour(item.courseTime));
            GlideUtil.setImageUrl_yuanjiao5(context, item.logoUrl, imageView)
            // A charge of 0 selects "免费试听", and any nonzero charge selects "开始学习".
            if (item.charge==0){
                helper.setText(R.id.tv_type,"免费试听");
            }else{
                helper.setText(R.id.tv_type,"开始学习");
            }
        } catch (e: Exception) {
        }
    }
}
