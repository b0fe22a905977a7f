/*
 * Renders one course-chapter row per CourseChapterDetailDataBean; the constructor flag chooses
 * between a full rendering and one that only shows or hides the homework tag. convert works in
 * stages that run in a fixed order. First the header block and texts are set by tag, then the buys
 * branch sets the homework tag and listen label, then the isclick stage, and last the isOver
 * stage. Each later stage overwrites the name colour, listen label and gif visibility left by
 * earlier ones, so changing one stage means checking the ones after it.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.CourseChapterDetailDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.PickUtil

class KCJSListFragmentAdapter(layoutId: Int, data: MutableList<CourseChapterDetailDataBean>, boolean: Boolean) : BaseQuickAdapter<CourseChapterDetailDataBean, BaseViewHolder>(layoutId, data) {
    var buys : Boolean=true
    init {
        // buys is read once per bind in convert; its true default is always replaced by the
        // constructor argument here.
        buys=boolean
    }

    override fun convert(helper: BaseViewHolder, item:  CourseChapterDetailDataBean) {
        val drawable1 = context.resources.getDrawable(R.mipmap.zb_icon_zzbf)
        // 这一步必须要做,否则不会显示.
        drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
        val tickdown0 = context.resources.getDrawable(R.mipmap.kcml_icon_zy2)
        // 这一步必须要做,否则不会显示.
        tickdown0.setBounds(0, 0, tickdown0.minimumWidth, tickdown0.minimumHeight)
        val tickdown1 = context.resources.getDrawable(R.mipmap.kcml_icon_zy1)
        // 这一步必须要做,否则不会显示.
        tickdown1.setBounds(0, 0, tickdown0.minimumWidth, tickdown0.minimumHeight)
        val drawable = context.resources.getDrawable(R.mipmap.kcml_icon_live2)
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val tv_kcmc_zy_item=helper.getView<TextView>(R.id.tv_kcmc_zy_item_tag1)
        val tv_kcmc_ksxy_item=helper.getView<TextView>(R.id.tv_kcmc_ksxy_item_tag1)
        val tv_kcmc_name_item=helper.getView<TextView>(R.id.tv_kcmc_name_item)
        val kcjs_gif=helper.getView<ImageView>(R.id.iv_gif)
        // The gif starts hidden on every bind, so only a later stage that explicitly shows it
        // leaves it visible.
        kcjs_gif.visibility=View.GONE
        // This title text from the item's toString stays only for rows whose tag is not "0"; tag
        // "0" rows replace it with unitName below.
        helper.setText(R.id.tv_kcmc_title_item, "$item")
        // Only a tag of exactly "0" shows the top block with the unit name; any other value, null
        // included, hides it, while both branches fill the chapter name, duration and listener
        // count the same way.
        if ("0"==item.tag){
            helper.getView<LinearLayout>(R.id.ll_kcjs_top_item).visibility=View.VISIBLE
            helper.setText(R.id.tv_kcmc_title_item, item.unitName)
            tv_kcmc_name_item.text=item.chapterName
            helper.setText(R.id.tv_kcmc_time_item, PickUtil.timeHzToHour(item.videoTime))
            helper.setText(R.id.tv_kcmc_num_item, item.studyNum+"人已听课")
        }else{
            helper.getView<LinearLayout>(R.id.ll_kcjs_top_item).visibility=View.GONE
            tv_kcmc_name_item.text=item.chapterName
            helper.setText(R.id.tv_kcmc_time_item, PickUtil.timeHzToHour(item.videoTime))
            helper.setText(R.id.tv_kcmc_num_item, item.studyNum+"人已听课")
        }
        // When buys is true, the listen label is shown only if isVideo is "1"; otherwise it is set
        // to INVISIBLE, which keeps its space in the layout.
        if (buys){
            if ("1"==item.isVideo) {
                tv_kcmc_ksxy_item.visibility = View.VISIBLE
            } else {
                tv_kcmc_ksxy_item.visibility = View.INVISIBLE
            }
            // A homeworkId that is null, "0" or empty all hide the homework tag; the null test
            // comes first so isEmpty is never called on null.
            if (item.homeworkId==null||"0"==item.homeworkId||item.homeworkId.isEmpty()){
                tv_kcmc_zy_item.visibility=View.INVISIBLE
            }else{
                // homeworkOver "1" wins over isOver. Otherwise, any non-null isOver other than "0"
                // gets the green colour with tickdown0, and the rest get the grey text_three
                // colour with tickdown1.
                if (item.homeworkOver=="1"){
                    //作业已完成
                    tv_kcmc_zy_item.visibility=View.VISIBLE
                    tv_kcmc_zy_item.text="已完成"
                    tv_kcmc_zy_item.setTextColor(context.resources.getColor(R.color.text_three))
                    tv_kcmc_zy_item.setCompoundDrawables(null, tickdown1, null, null)
                }else{
                    if (item.isOver!=null&&item.isOver!="0"){
                        tv_kcmc_zy_item.visibility=View.VISIBLE
                        tv_kcmc_zy_item.text="阶段测验"
                        tv_kcmc_zy_item.setTextColor(context.resources.getColor(R.color.green1_color))
                        tv_kcmc_zy_item.setCompoundDrawables(null, tickdown0, null, null)
                    }else{
                        tv_kcmc_zy_item.visibility=View.VISIBLE
                        tv_kcmc_zy_item.text="阶段测验"
                        tv_kcmc_zy_item.setTextColor(context.resources.getColor(R.color.text_three))
                        tv_kcmc_zy_item.setCompoundDrawables(null, tickdown1, null, null)
                    }
                    //未完成变色

                }
            }
            //最后收听章节
            if (item.chapterId==item.lastChapterId){
                //到了最后一章节
                if (item.isOver!=null&&item.isOver!="0"){
                    kcjs_gif.visibility=View.GONE
                    tv_kcmc_name_item.setTextColor(context.resources.getColor(R.color.text_two))
                    tv_kcmc_ksxy_item.text="开始收听"
                    tv_kcmc_ksxy_item.setTextColor(context.resources.getColor(R.color.chengse_color))
                    tv_kcmc_ksxy_item.setCompoundDrawables(null, drawable, null, null)
                }else{
                    // A lastProgress of "0" means there is no saved position. Otherwise it is
                    // parsed with toInt, so "90" goes through timeHzToHour(90), and a non-numeric
                    // value throws out of convert.
                    if (item.lastProgress=="0"){
                        helper.setText(R.id.tv_kcmc_num_item, item.studyNum + "人已听课")
                    }else{
                        val s = item.lastProgress.toInt()
                        helper.setText(R.id.tv_kcmc_time_item,"上次播放到"+PickUtil.timeHzToHour(s))
                        helper.setText(R.id.tv_kcmc_num_item, item.studyNum + "人已听课")
                        tv_kcmc_name_item.setTextColor(context.resources.getColor(R.color.chengse_color))
                        tv_kcmc_ksxy_item.text="继续收听"
                        tv_kcmc_ksxy_item.setTextColor(context.resources.getColor(R.color.chengse_color))
                        tv_kcmc_ksxy_item.setCompoundDrawables(null, drawable, null, null)
                        kcjs_gif.visibility=View.VISIBLE
                        Glide.with(context).load(R.drawable.zb_icon_gif).into(kcjs_gif)
                    }
                }
            }else{
                // Rows that are not the last listened chapter always get the start label with the
                // live icon.
                tv_kcmc_ksxy_item.setTextColor(context.resources.getColor(R.color.chengse_color))
                tv_kcmc_ksxy_item.text="开始收听"
                tv_kcmc_ksxy_item.setCompoundDrawables(null, drawable, null, null)
            }
        }else{
            // Without buys, only the visibility of the homework tag changes; its text, colour and
            // icon are not set here.
            if (item.homeworkId==null||"0"==item.homeworkId||item.homeworkId.isEmpty()){
                tv_kcmc_zy_item.visibility=View.INVISIBLE
            }else{
                tv_kcmc_zy_item.visibility=View.VISIBLE
            }

        }
        // isclick "1" marks the row as being played and overrides the labels from the buys branch.
        // For the last chapter the label becomes the continue text, and isclicking "1" then sets
        // it back to the playing text. For example, isclick "1", matching chapter ids and
        // isclicking "1" end on "正在收听".
        if ("1"==item.isclick){
            tv_kcmc_name_item.setTextColor(context.resources.getColor(R.color.chengse_color))
            tv_kcmc_ksxy_item.text="正在收听"
            kcjs_gif.visibility=View.VISIBLE
            Glide.with(context).load(R.drawable.zb_icon_gif).into(kcjs_gif)
            //                    回到最后一章
            if (item.chapterId==item.lastChapterId){
                //到了最后一章节
               if ( item.isclick=="1"){
                   tv_kcmc_name_item.setTextColor(context.resources.getColor(R.color.chengse_color))
                   tv_kcmc_ksxy_item.text="继续收听"
                   kcjs_gif.visibility=View.VISIBLE
                   Glide.with(context).load(R.drawable.zb_icon_gif).into(kcjs_gif)
               }
            }
            if (item.isclicking=="1"){
                tv_kcmc_ksxy_item.text="正在收听"
            }
        }else{
            // Because this runs after the buys branch, any row whose isclick is not "1" ends with
            // the start label and no gif, whatever the last-chapter step set.
            tv_kcmc_name_item.setTextColor(context.resources.getColor(R.color.text_two))
            tv_kcmc_ksxy_item.text="开始收听"
            kcjs_gif.visibility=View.GONE
        }
        // Here only the exact value "1" counts as finished, while the earlier homework and
        // last-chapter checks accept any non-null isOver other than "0". For the last chapter, a
        // saved position still replaces the duration text.
        if ("1"==item.isOver){
            //看完
            tv_kcmc_name_item.setTextColor(context.resources.getColor(R.color.text_two))
            tv_kcmc_ksxy_item.text="开始收听"
            kcjs_gif.visibility=View.GONE
            //最后收听章节
            if (item.chapterId==item.lastChapterId){
                //章节id相同
                if (item.lastProgress=="0"){
                    helper.setText(R.id.tv_kcmc_num_item, item.studyNum + "人已听课")
                }else{
                    val s = item.lastProgress.toInt()
                    helper.setText(R.id.tv_kcmc_time_item, "上次播放到"+PickUtil.timeHzToHour(s))
                }
            }
        }
    }
}
