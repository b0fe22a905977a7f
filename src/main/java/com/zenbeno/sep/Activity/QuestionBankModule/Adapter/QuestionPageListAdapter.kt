/*
 * Shows question-bank list rows: a type tag with the question text, plus a difficulty line. All
 * binding runs inside one try block whose catch does nothing, so an exception in the type step
 * also leaves the difficulty text unset for that row.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Adapter

import android.text.Html
import android.text.Spanned

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.ChoicestDataBean.DataData.RecordsData
import com.zenbeno.sep.R
import com.zenbeno.sep.Views.TagTextView

class QuestionPageListAdapter(layoutId: Int, data: MutableList<RecordsData>) :
        BaseQuickAdapter<RecordsData, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: RecordsData) {

        try {
            var tagTextView=helper.getView<TagTextView>(R.id.tagtv_question_name)
            // Types 1 to 5 each get their own label; any other type leaves the tag view as it was.
            when (item.type) {
                1 -> {//单选题
                    val spanned: Spanned = Html.fromHtml(item.content)
                    // The string template turns the Spanned into plain text, so only its
                    // characters reach the view, after one leading space.
                    tagTextView.setSingleTagAndContent("单选题", " $spanned")

                }
                2 -> {//多选题
                    val spanned: Spanned = Html.fromHtml(item.content)
                    tagTextView.setSingleTagAndContent("多选题", " $spanned")

                }
                3 -> {//判断题
                    val spanned: Spanned = Html.fromHtml(item.content)
                    tagTextView.setSingleTagAndContent("判断题", " $spanned")

                }
                4 -> {//填空题
                    val spanned: Spanned = Html.fromHtml(item.content)
                    tagTextView.setSingleTagAndContent("填空题", " $spanned")

                }
                5 -> {//简答
                    val spanned: Spanned = Html.fromHtml(item.content)
                    tagTextView.setSingleTagAndContent("简答题", " $spanned")
                }
            }
            // Difficulty is a string code: "1" to "3" map to easy, medium and hard, and anything
            // else, null included, shows the none-yet label.
            when (item.difficult) {
                "1" -> {
                    helper.setText(R.id.tv_nycd,"难易程度：简单")

                }
                "2" -> {
                    helper.setText(R.id.tv_nycd,"难易程度：中等")
                }
                "3" -> {
                    helper.setText(R.id.tv_nycd,"难易程度：困难")

                }
                else -> {helper.setText(R.id.tv_nycd,"难易程度：暂无")}
            }
        }catch (e:Exception){

        }


    }
}
