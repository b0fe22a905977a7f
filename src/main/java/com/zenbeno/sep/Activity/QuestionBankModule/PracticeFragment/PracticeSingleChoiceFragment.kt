/*
 * Shows one practice question and its options, taking the question from a view model shared with
 * the host activity. The arguments give a type index and an id. initView binds the option list to
 * a RecyclerView adapter, and on every non-null emission it refills the title, the reference
 * answer and the rendered analysis. initClick then allows one pick, marks it right or wrong, flags
 * the correct option and reveals the analysis panel. initView must run before initClick, because
 * the click handler uses the adapter that initView creates.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.PracticeFragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.PracticeSingleFragmentAdapter
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.AQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.QuestionByIDDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.htmltext.HtmlImageLoader
import com.zenbeno.sep.Utils.htmltext.HtmlText

import kotlinx.android.synthetic.main.fragment_practice_single_choice.*

open class PracticeSingleChoiceFragment : Fragment() {
    // One-shot latch: 0 until the first option tap, then set to 1, so later taps on this fragment
    // instance are ignored.
    var num : Int  = 0
    private var index: String? = null
    private var id_2: String? = null

    // The same list object is handed to the adapter, so it is changed in place rather than
    // reassigned, and the adapter is notified after each change.
    var  Datas = mutableListOf<QuestionByIDDataBean.DataData.OptionListData>()
    var examSingleFragmentAdapter: PracticeSingleFragmentAdapter? = null

    private val model: AQuestionViewModel by activityViewModels()

    // Holds the option code of the right answer from the latest emission; picks are compared to it
    // by plain string equality.
    var correctId = ""
    var selcorrect = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            index = it.getString("index")
            id_2 = it.getString("id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_practice_single_choice, container, false)
    }

    // Runs after the view exists, which initView needs for its synthetic view properties and for
    // viewLifecycleOwner.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initClick()
    }

    fun initView() {
        examSingleFragmentAdapter = PracticeSingleFragmentAdapter(R.layout.item_exam_single_fragment_layout, Datas)
        recycler_dx.layoutManager = LinearLayoutManager(context)
        recycler_dx.adapter = examSingleFragmentAdapter
        // Observed with the view lifecycle as owner, so the observer ends with this fragment's view,
        // and each emission replaces the options in Datas.
        model.Datas.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                tv_dx_title.text = Html.fromHtml(it.content)

                Datas.clear()
                Datas.addAll(it.optionList)
                examSingleFragmentAdapter!!.notifyDataSetChanged()

                correctId = it.correctId

                tv_ckda.text = "参考答案：" + correctId
                var analysis = it.analyses;
                // Strips every non-breaking-space entity before rendering, so "A&nbsp;B" becomes
                // "AB".
                if (analysis.contains("&nbsp;")){
                    analysis = analysis.replace("&nbsp;","")
                }
                HtmlText.from(analysis).setImageLoader(object : HtmlImageLoader() {
                    override fun loadImage(url: String, callback: HtmlImageLoader.Callback) {
                        // Each image in the analysis is loaded as a bitmap and handed back through
                        // the callback; requireContext() throws if the fragment is detached when
                        // this runs.
                        Glide.with(requireContext())
                            .asBitmap()
                            .load(url)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    bitmap: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    callback.onLoadComplete(bitmap)
                                }

                            })
                    }

                    override fun getDefaultDrawable(): Drawable {
                        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                    }

                    override fun getErrorDrawable(): Drawable {
                        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_launcher)!!
                    }

                    override fun getMaxWidth(): Int {
                        // Caps image width at the screen width minus the horizontal padding of
                        // tv_jx, for example 1080 px minus 24 px on each side gives 1032 px.
                        return resources.displayMetrics.widthPixels - tv_jx.paddingLeft - tv_jx.paddingRight
                    }

                    override fun fitWidth(): Boolean {
                        return false
                    }
                }).into(tv_jx)
            }
        })
        // Only "1", "3" and "4" set a tag image; any other index, including null, leaves the tag
        // background as the layout defines it.
        when (index) {
            "1" -> {
                iv_exam_tag.background = context?.resources?.getDrawable(R.mipmap.dx)
            }
            "3" -> {
                iv_exam_tag.background = context?.resources?.getDrawable(R.mipmap.banduan)
            }
            "4" -> {
                iv_exam_tag.background = context?.resources?.getDrawable(R.mipmap.tkt)
            }
        }
    }


    fun initClick() {

        // The first tap records the option code as the learner's answer. It sets ischoice to "1"
        // when that code equals correctId and to "2" otherwise, then flags the correct option and
        // shows the analysis.
        examSingleFragmentAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (num==0){
                num =1

                selcorrect = Datas[position].optionCode

                tv_wdda.text = "我的答案：" + selcorrect

                if (correctId == Datas[position].optionCode) {
                    Datas[position].ischoice = "1"
                }else{
                    Datas[position].ischoice = "2"
                }
                setcorrect()

                ll_single_jx.visibility = View.VISIBLE
            }

        }

    }

    // Sets correct = "1" on every option whose code equals correctId; if none matches, no option
    // is flagged. A single notify then redraws both the pick and the correct flag.
    fun setcorrect(){
        Datas.forEachIndexed { index, optionListData ->

            if (correctId == Datas[index].optionCode) {


                Datas[index].correct = "1"

            }
        }
        examSingleFragmentAdapter!!.notifyDataSetChanged()
    }


}
