/*
 * Binds one question-bank search record to a row: a tagged title built from the question type and
 * its HTML content, plus a difficulty line chosen from the difficult code. All of it runs in one
 * try block whose catch does nothing.
 */
package com.zenbeno.sep.Activity.SearchMode.Adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.QuestionSearchDataBeam
import com.zenbeno.sep.R
import com.zenbeno.sep.Views.TagTextView

class SearchQuestionBankListAdapter(layoutResId: Int, data: MutableList<QuestionSearchDataBeam.DataData.RecordsData>) : BaseQuickAdapter<QuestionSearchDataBeam.DataData.RecordsData, BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: QuestionSearchDataBeam.DataData.RecordsData) {
        try {
            val  tv_question_name = helper.getView<TagTextView>(R.id.tv_question_name)
            // Types 1 to 5 choose the tag label for single choice, multiple choice, true/false,
            // fill-in-the-blank and short answer; any other type sets no title, so a reused row
            // keeps its old one.
            when(item!!.type){
                1-> {
                    // Html.fromHtml turns the markup into styled text, but the string template
                    // flattens it back to plain text, with a leading space separating it from the
                    // tag.
                    val  dx_content = Html.fromHtml(item.content)
                    tv_question_name.setSingleTagAndContent("单选题", " $dx_content")
                }
                2-> {
                    val  dx_content = Html.fromHtml(item.content)
                    tv_question_name.setSingleTagAndContent("多选题", " $dx_content")

                }
                3-> {
                    val  dx_content = Html.fromHtml(item.content)
                    tv_question_name.setSingleTagAndContent("判断题", " $dx_content")

                }
                4-> {
                    val  dx_content = Html.fromHtml(item.content)
                    tv_question_name.setSingleTagAndContent("填空题", " $dx_content")

                }
                5-> {
                    val  dx_content = Html.fromHtml(item.content)
                    tv_question_name.setSingleTagAndContent("简答题", " $dx_content")

                }
            }

            // difficult is matched as text: "1", "2" and "3" give easy, medium and hard, and null
            // or any other value gives the not-available label.
            when(item.difficult){
                "1"-> {

                    helper.setText(R.id.tv_nycd, "难易程度：简单")


                }
                "2"-> {

                    helper.setText(R.id.tv_nycd, "难易程度：中等")

                }
                "3"-> {

                    helper.setText(R.id.tv_nycd, "难易程度：困难")

                }
                else->{
                    helper.setText(R.id.tv_nycd, "难易程度：暂无")
                }
            }


        }catch (e:Exception){

        }

    }

}
