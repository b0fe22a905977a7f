/*
 * Binds each course record into one list row. It sets the title, the teacher name, the attendance
 * count and the teacher avatar, loads the course logo through GlideUtil, and shows either a free
 * label or a price block depending on `charge`.
 */
package com.zenbeno.sep.Activity.OpenClassModule.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil

public class OpenClassPageListAdapter(layoutId: Int, data: MutableList<CourseListDataBean.DataData.RecordsData>) :
    BaseQuickAdapter<CourseListDataBean.DataData.RecordsData, BaseViewHolder>(layoutId, data) {
    /**
     * All binding runs inside one try block whose catch does nothing. Once any call throws, the
     * views after it in this row keep whatever they showed before.
     */
    override fun convert(helper: BaseViewHolder, item: CourseListDataBean.DataData.RecordsData) {
        var iv = helper.getView<ImageView>(R.id.iv_openclass)
        var head = helper.getView<ImageView>(R.id.tv_head_openclass)
        try {
            helper.setText(R.id.tv_title_openclass, item.courseName)
            helper.setText(R.id.tv_head_name_openclass, item.teacherName)
            helper.setText(R.id.tv_peoplenum_openclass, item.count.toString() + "人已上课")
            GlideUtil.setImageUrl_head(context, item.teacherAvatar, head)
            // The logo loads only when `logoUrl` is non-null, and newline characters are stripped
            // from the URL first. When it is null, the ImageView is left untouched.
            if (item.logoUrl != null) {
                GlideUtil.setImageUrl_yuanjiao5(context, item.logoUrl.replace("\n", ""), iv)
            }
            // A `charge` of 0 shows the free label and hides `rl_qian`. Any other value shows
            // `rl_qian` with `currentPrice` and hides the label. Each branch sets both
            // visibilities, so a recycled row does not keep the other state.
            if (item.charge == 0) {
                helper.setText(R.id.tv_type_openclass, "免费")
                helper.getView<RelativeLayout>(R.id.rl_qian).setVisibility(View.GONE)
                helper.getView<TextView>(R.id.tv_type_openclass).setVisibility(View.VISIBLE)
            } else {
                helper.getView<RelativeLayout>(R.id.rl_qian).setVisibility(View.VISIBLE)
                helper.getView<TextView>(R.id.tv_type_openclass).setVisibility(View.GONE)
                helper.setText(R.id.tv_price_openclass, item.currentPrice)
            }
        } catch (e: Exception) {

        }

    }

}
