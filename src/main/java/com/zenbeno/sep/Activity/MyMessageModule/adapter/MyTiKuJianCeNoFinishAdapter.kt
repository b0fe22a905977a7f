/*
 * Lists unfinished quiz papers in the time mode of the shared zuo_ye row. The paper name and
 * update time are shown, and the statistics block, arrow, divider and record label are all
 * removed.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean
import com.zenbeno.sep.R

class MyTiKuJianCeNoFinishAdapter(list: MutableList<RESMyTiKuCeYanFragmentBean.Records>) :
    BaseQuickAdapter<RESMyTiKuCeYanFragmentBean.Records, BaseViewHolder>(R.layout.item_learning_record_zuo_ye, list) {
    protected override fun convert(helper: BaseViewHolder, item: RESMyTiKuCeYanFragmentBean.Records) {
        helper.setText(R.id.tv_title, item.getPaperName())
        helper.setText(R.id.tv_time, item.getUpdateTime())
        // Every toggled view is set on each bind, the reverse of MyTiKuJianCeFinishAdapter's
        // settings, so a recycled row cannot keep stats-mode views.
        helper.setVisible(R.id.tv_time, true)
        helper.setGone(R.id.ll_desc, true)
        helper.setGone(R.id.iv_right_arrow, true)
        helper.setGone(R.id.view_line, true)
        helper.setGone(R.id.view_line, true)
        helper.setGone(R.id.tv_record, true)
    }
}
