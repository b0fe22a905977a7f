/*
 * Binds each ProfessionVoListData row's profession name to the item text, and marks at most one
 * row as selected using a position stored in the adapter. Callers pick that row through
 * setDefSelect, which stores the position and rebinds the whole list.
 */
package com.zenbeno.sep.Activity.GuidanceModule.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.UserGuideInfoDataBean
import com.zenbeno.sep.R

class MajorFragmentListAdapter (layoutResId: Int, data: MutableList<UserGuideInfoDataBean.DataData.ProSchoolVoListData.ProfessionVoListData>) :
    BaseQuickAdapter<UserGuideInfoDataBean.DataData.ProSchoolVoListData.ProfessionVoListData, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: UserGuideInfoDataBean.DataData.ProSchoolVoListData.ProfessionVoListData) {
    helper.setText(R.id.tv_item_majy_name,item.professionName)
        val rl_item_major = helper.getView<RelativeLayout>(R.id.rl_item_major)
        val iv_xz = helper.getView<ImageView>(R.id.iv_xz)

        // While defItem is still -1, neither branch runs, so rows keep whatever image visibility
        // and background the layout or an earlier bind left on them.
        if (defItem != -1) {

            // Compares against the row's layout position, so after setDefSelect(2) only the third
            // row shows the check image and the blue border.
            if (defItem == helper.layoutPosition) {
                iv_xz.visibility = View.VISIBLE

                rl_item_major.setBackgroundResource(R.drawable.btn_blue_biankuang_shape5)
            } else {
                iv_xz.visibility = View.GONE

                rl_item_major.setBackgroundResource(R.drawable.btn_touming_biankuang_shape5)
            }
        }

    }
    /**
     * Holds the selected row's position; -1 means no row has been chosen yet.
     */
    private var defItem = -1
    fun setDefSelect(position: Int) {
        defItem = position
        // Rebinding every row is what clears the look of the previously selected row.
        notifyDataSetChanged()
    }

}
