/*
 * Binds one exam record to a list row, filling in paper name, question count, duration and
 * completion status. A completed value of "0" shows "未完成" in chengse_color, and "1" shows "已完成" in
 * base_color. Any other value leaves the status label's earlier text and colour, which on a
 * recycled row belong to another item. Exceptions during binding are swallowed.
 */
package com.zenbeno.sep.Activity.XuexiModule.Adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.UserRecordExamDataBean
import com.zenbeno.sep.R

class MyTestPageListAdapter(layoutId: Int, data: MutableList<UserRecordExamDataBean.DataData.RecordsData>) :
    BaseQuickAdapter<UserRecordExamDataBean.DataData.RecordsData, BaseViewHolder>(layoutId, data) {
    override fun convert(
        helper: BaseViewHolder,
        item: UserRecordExamDataBean.DataData.RecordsData
    ) {
       try{
           helper!!.setText(R.id.tv_title_test, item!!.paperName)
           helper!!.setText(R.id.tv_num_test, item!!.questionNum)
           helper!!.setText(R.id.tv_time_test, item!!.duration)
           // Both the colour and the text are set in each branch, so a recycled row does not keep
           // the other state's colour.
           if (item!!.completed.equals("0")){
               helper.getView<TextView>(R.id.tv_type_test).setTextColor(context.resources.getColor(R.color.chengse_color))
               helper!!.setText(R.id.tv_type_test, "未完成")
           }else if (item!!.completed.equals("1")){
               helper.getView<TextView>(R.id.tv_type_test).setTextColor(context.resources.getColor(R.color.base_color))
               helper!!.setText(R.id.tv_type_test, "已完成")
           }
       }catch (e:Exception){

       }

    }
}
