/*
 * Binds each ProSchoolVoListData row's school name to the item text. The item's own isclick flag
 * decides the look, not any state in the adapter. A true flag shows the check image with a blue
 * bordered background, and a false flag hides it with a transparent bordered background.
 */
package com.zenbeno.sep.Activity.GuidanceModule.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.UserGuideInfoDataBean
import com.zenbeno.sep.R

class SchoolFragmentListAdapter (layoutResId: Int, data: MutableList<UserGuideInfoDataBean.DataData.ProSchoolVoListData>) :
    BaseQuickAdapter<UserGuideInfoDataBean.DataData.ProSchoolVoListData, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: UserGuideInfoDataBean.DataData.ProSchoolVoListData) {
    helper.setText(R.id.tv_item_school_name,item.schoolName)
        val ll_item_edu = helper.getView<LinearLayout>(R.id.ll_item_school)
        val iv_xz = helper.getView<ImageView>(R.id.iv_xz)

       // The selection lives in the data, so changing which school is shown as chosen means
       // updating isclick on the items and having the adapter rebind those rows.
       if (item.isclick)
        {
            iv_xz.visibility = View.VISIBLE
            ll_item_edu.setBackgroundResource(R.drawable.btn_blue_biankuang_shape5)
        }
       else
       {
           iv_xz.visibility = View.GONE
           ll_item_edu.setBackgroundResource(R.drawable.btn_touming_biankuang_shape5)
       }

    }

}
