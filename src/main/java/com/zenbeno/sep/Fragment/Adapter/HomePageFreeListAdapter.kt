/*
 * Binds course records into rows the same way the course page list does, and adds one more rule:
 * the view_bt view is hidden on the last row only. The image is requested after all text is set.
 * Because of that, a failure in GlideUtil still leaves the text in place, while a failure in an
 * earlier step skips the rest of the row without any report.
 */
package com.zenbeno.sep.Fragment.Adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean.DataData.RecordsData
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.PickUtil

class HomePageFreeListAdapter(
    layoutId: Int,
    data: MutableList<RecordsData>
) : BaseQuickAdapter<RecordsData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: RecordsData) {
        try {
            val imageView = helper.getView<ImageView>(R.id.iv_fm) as ImageView
            helper.setText(R.id.tv_title, item.courseName);
            helper.setText(R.id.tv_name, item.teacherName);
            helper.setText(R.id.tv_zhicheng, item.teacherPosition);
            helper.setText(R.id.tv_peoplenum, item.count.toString() +"人已上课");

            helper.setText(R.id.tv_time, PickUtil.timeToHour(item.courseTime));
            // Compares the row's layoutPosition with the size of data. With 5 records, position 4
            // gives 4+1 == 5, so view_bt turns INVISIBLE, and it still keeps its space in the
            // layout.
            if (data!!.size == helper.layoutPosition+1) {
                helper.getView<View>(R.id.view_bt).visibility = View.INVISIBLE
            } else {
                // This must be set explicitly because row views are reused. A holder that was last
                // bound as the final row would otherwise stay INVISIBLE when it later shows
                // another record.
                helper.getView<View>(R.id.view_bt).visibility = View.VISIBLE
            }
            GlideUtil.setImageUrl_yuanjiao5(context, item.logoUrl, imageView)
            if (item.charge==0){
                helper.setText(R.id.tv_type,"免费试听");
            }else{
                helper.setText(R.id.tv_type,"开始学习");
            }
        } catch (e: Exception) {
        }
    }
}
