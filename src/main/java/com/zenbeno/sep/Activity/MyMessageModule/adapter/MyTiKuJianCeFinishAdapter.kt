/*
 * Lists finished quiz papers in the stats mode of the shared zuo_ye row. The time is hidden, and
 * the description block shows attempt count, score and correct rate, with the record label and
 * divider visible.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean
import com.zenbeno.sep.R

class MyTiKuJianCeFinishAdapter(list: MutableList<RESMyTiKuCeYanFragmentBean.Records>) :
    BaseQuickAdapter<RESMyTiKuCeYanFragmentBean.Records, BaseViewHolder>(R.layout.item_learning_record_zuo_ye, list) {
    protected override fun convert(helper: BaseViewHolder, item: RESMyTiKuCeYanFragmentBean.Records) {
        helper.setText(R.id.tv_title, item.getPaperName())
        helper.setGone(R.id.tv_time, true)
        helper.setVisible(R.id.ll_desc, true)
        // toString keeps the count and the grade as text, so setText does not read them as
        // resource ids.
        helper.setText(R.id.tv_count, item.getExamNum().toString())
        helper.setText(R.id.tv_de_fen, item.getGrade().toString())
        // getCorrectRate is joined to a percent sign, so a value of "90" reads "90%".
        helper.setText(R.id.tv_zheng_que_lv, item.getCorrectRate() + "%")
        helper.setGone(R.id.iv_right_arrow, true)
        helper.setGone(R.id.view_line, false)
        helper.setGone(R.id.tv_record, false)
    }
}
