/*
 * Binds each quiz paper to a row with its name, question count, duration and a completion label
 * whose text and colour come from getCompleted. The whole bind sits in a try block, and any
 * exception is dropped, leaving the row with whatever was set before it.
 */
package com.zenbeno.sep.Activity.MyMessageModule.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean
import com.zenbeno.sep.R

class MyTestPage2ListAdapter(data: MutableList<RESMyTiKuCeYanFragmentBean.Records>) :
    BaseQuickAdapter<RESMyTiKuCeYanFragmentBean.Records, BaseViewHolder>(R.layout.item_test_xuexi_layout, data) {
    protected override fun convert(helper: BaseViewHolder, item: RESMyTiKuCeYanFragmentBean.Records) {
        try {
            helper.setText(R.id.tv_title_test, item.getPaperName())
            // String.valueOf turns numbers into text, so setText does not take them as string
            // resource ids.
            helper.setText(R.id.tv_num_test, java.lang.String.valueOf(item.getQuestionNum()))
            helper.setText(R.id.tv_time_test, java.lang.String.valueOf(item.getDuration()))
            // Values other than 0 and 1 leave the label's text and colour as a recycled holder
            // last set them.
            when (item.getCompleted()) {
                // 0 未完成 1已完成
                0 -> {
                    helper.getView<TextView>(R.id.tv_type_test)
                        .setTextColor(context.getResources().getColor(R.color.chengse_color))
                    helper.setText(R.id.tv_type_test, "未完成")
                }

                1 -> {
                    helper.getView<TextView>(R.id.tv_type_test)
                        .setTextColor(context.getResources().getColor(R.color.base_color))
                    helper.setText(R.id.tv_type_test, "已完成")
                }
            }
        } catch (e: Exception) {
        }
    }
}
