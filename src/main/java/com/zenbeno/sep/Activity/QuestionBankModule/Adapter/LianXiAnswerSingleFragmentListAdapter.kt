/*
 * Draws numbered badges for practice mode, labelled with the 1-based row position. It styles each
 * badge from one of four nametag states: outlined with the number, tick icon, cross icon, or
 * light-filled with a white number. If any resource lookup throws, the catch falls back to the
 * outlined, unanswered look.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSring2DateBean
import com.zenbeno.sep.R

/**
 * 练习答题序号列表
 */
class LianXiAnswerSingleFragmentListAdapter(
    layoutId: Int,
    data: MutableList<BaseSring2DateBean>
) : BaseQuickAdapter<BaseSring2DateBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: BaseSring2DateBean) {
        val rl_xuhao = helper.getView<View>(R.id.rl_xuhao) as RelativeLayout
        val tv_da_num = helper.getView<View>(R.id.tv_da_num) as TextView
        // layoutPosition starts at 0, so the first badge reads "1".
        tv_da_num.text = "" + (helper.layoutPosition + 1)


        // 空或0是未作答 1是正确 2是错误 3是已作答
        try {
            // These are separate ifs, not else-if, but the values are exclusive, so at most one
            // branch runs. Any other value, such as "4", matches none and leaves whatever style
            // the reused holder last had.
            if (item.nametag == null || "0" == item.nametag) {
                rl_xuhao.background = context.resources.getDrawable(
                    R.drawable.btn_blue_biankuang_shape50
                )
                tv_da_num.visibility = View.VISIBLE
                tv_da_num.setTextColor(context.resources.getColor(R.color.base_color))
            }
            if ("1" == item.nametag) {
                // The icon states hide the number but leave its text colour alone. The next state
                // that shows the number must set the colour again, and the "0" and "3" branches
                // do.
                rl_xuhao.background = context.resources.getDrawable(R.mipmap.icon_dui)
                tv_da_num.visibility = View.INVISIBLE
            }
            if ("2" == item.nametag) {
                rl_xuhao.background = context.resources.getDrawable(R.mipmap.icon_cuowu)
                tv_da_num.visibility = View.INVISIBLE
            }
            if ("3" == item.nametag) {
                rl_xuhao.background = context.resources.getDrawable(R.drawable.danblue_shape50)
                tv_da_num.visibility = View.VISIBLE
                tv_da_num.setTextColor(context.resources.getColor(R.color.white))
            }

        } catch (e: java.lang.Exception) {
            // Any exception inside the try, such as a missing resource, resets the badge to the
            // outlined style with a visible number in base colour.
            rl_xuhao.background = context.resources.getDrawable(
                R.drawable.btn_blue_biankuang_shape50
            )
            tv_da_num.visibility = View.VISIBLE
            tv_da_num.setTextColor(context.resources.getColor(R.color.base_color))
        }
    }
}
