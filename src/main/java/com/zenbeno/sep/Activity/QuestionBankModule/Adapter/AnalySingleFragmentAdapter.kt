/*
 * Shows the answer options for a review screen. Each row puts the option letter in a round badge,
 * converts the option body from HTML to text for tv_da, and then swaps the badge background for a
 * tick or cross icon based on the item's ischoice and correct flags. Badge visibility and
 * background are set again on every bind, so reused rows do not keep another option's look.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.QuestionByIDDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.HtmlUtils

/**
 * 解析单选
 */
class AnalySingleFragmentAdapter(
    layoutId: Int,
    data: MutableList<QuestionByIDDataBean.DataData.OptionListData>
) : BaseQuickAdapter<QuestionByIDDataBean.DataData.OptionListData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: QuestionByIDDataBean.DataData.OptionListData) {
        val rl_xuhao = helper.getView<View>(R.id.rl_xuhao) as RelativeLayout
        val tv_da_num = helper.getView<View>(R.id.tv_da_num) as TextView


        // A null optionCode removes the badge with GONE, so the row lays out without it, and the
        // badge text is not touched.
        if (item.optionCode != null) {
            helper.setText(R.id.tv_da_num, item.optionCode)
            helper.getView<RelativeLayout>(R.id.rl_xuhao).visibility = View.VISIBLE
        } else {
            helper.getView<RelativeLayout>(R.id.rl_xuhao).visibility = View.GONE
        }
        // This is reset to VISIBLE on every bind because the checks below may hide it. Without the
        // reset, a reused holder would keep the INVISIBLE state left by an earlier option.
        tv_da_num.visibility = View.VISIBLE
        var Str = HtmlUtils.getHTMLStr(item.content)
        // Literal &nbsp; entities left after getHTMLStr are deleted rather than turned into
        // spaces, so "A&nbsp;B" shows as "AB".
        if (Str.contains("&nbsp;")) {
            Str = Str.replace("&nbsp;", "")
        }
        helper.setText(R.id.tv_da, Str)

        // Checked after optionCode so a marked option shows the tick or cross icon in place of its
        // letter; any other value keeps the letter on the plain badge.
        rl_xuhao.background = context.resources.getDrawable(R.drawable.btn_blue_biankuang_shape50)
        val ischoice = item.ischoice
        if (ischoice == "1") {                              //正确
            tv_da_num.visibility = View.INVISIBLE
            rl_xuhao.background = context.resources.getDrawable(R.mipmap.icon_dui)
        } else if (ischoice == "2") {                         //错误
            tv_da_num.visibility = View.INVISIBLE
            rl_xuhao.background = context.resources.getDrawable(R.mipmap.icon_cuowu)
        }

        // This runs last, so a correct option always ends on the tick. For example, ischoice "2"
        // with correct "1" first sets icon_cuowu and then icon_dui.
        if ("1" == item.correct) {        //正确答案
            tv_da_num.visibility = View.INVISIBLE
            rl_xuhao.background = context.resources.getDrawable(R.mipmap.icon_dui)
        }
    }
}
