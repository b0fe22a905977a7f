/*
 * Binds simulated exam list rows: name, question count and duration go into three text views.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.ExamPageListByIdDataBean.DataData.RecordsData
import com.zenbeno.sep.R

class SimulatiQuestionPageListAdapter(
        layoutId: Int, data: MutableList<RecordsData>
) : BaseQuickAdapter<RecordsData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: RecordsData) {
        // Any exception is caught and dropped, which leaves the remaining text views unset for
        // that row.
        try {
            helper.setText(R.id.tv_title1_sim, item.name)
            // Concatenating onto "" makes the value text, so setText takes it as a string; if the
            // field is an Int, a bare setText would treat it as a string resource id.
            helper.setText(R.id.tv_title2_sim, "" + item.questionNum)
            helper.setText(R.id.tv_title3_sim, "" + item.duration)
        } catch (e: Exception) {

        }
    }
}
