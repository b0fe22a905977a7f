/*
 * Binds each BaseSringDateBean to a list row, putting its name in the text view and using its id
 * to choose between a selected look (check image visible, blue bordered background) and an
 * unselected look (image gone, transparent bordered background).
 */
package com.zenbeno.sep.Activity.GuidanceModule.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.R

class EduFragmentListAdapter (layoutResId: Int, data: MutableList<BaseSringDateBean>) :
    BaseQuickAdapter<BaseSringDateBean, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: BaseSringDateBean) {
    helper.setText(R.id.tv_item_edu_name,item.name)

        val ll_item_edu = helper.getView<LinearLayout>(R.id.ll_item_edu)
        val iv_xz = helper.getView<ImageView>(R.id.iv_xz)

        // Only an id equal to "2" shows as selected; any other id, e.g. "1", gets the unselected
        // look. Both branches set the image and the background, so a reused row view never keeps
        // the previous row's look.
        if (item.id.equals("2"))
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
