/*
 * Shows practice questions for one question id in a ViewPager, using the "id", "courseIdName" and
 * "type" extras from the launching Intent. `initView` starts the question load in
 * `AQuestionViewModel`. It then wraps the three extras into a single `BaseExamListDateBean` and
 * passes that list to `MyAdapter`, which turns each bean into a practice fragment chosen by its
 * question tag. `initClick` hides the draft icon while still wiring it to open
 * `CaoGaoPageActivity`, and makes the back icon finish this screen.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zenbeno.aep.tyut.Base.Base2Activity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseExamListDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.PracticeFragment.PracticeLongSingleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.PracticeFragment.PracticeMultipleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.PracticeFragment.PracticeSingleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.PracticeFragment.PracticeZhuGuanFragment
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.AQuestionViewModel
import com.zenbeno.sep.R

class AQuestionPageActivity : Base2Activity() {
    var adapter:MyAdapter?=null
    /**
     * Holds the beans that become pages. Its size also sets the ViewPager's offscreen page limit.
     */
    var baseExamListDateBeanlist: MutableList<BaseExamListDateBean> = ArrayList()
    var aQuestionViewModel:AQuestionViewModel?=null
    var id:String=""
    var courseIdName:String=""
    var type:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_a_question_page)
    }

    override fun initView() {
        // All three extras are forced non-null with `!!`. Launching without "id", "courseIdName"
        // or "type" throws a NullPointerException here.
        this.id=intent.getStringExtra("id")!!
        this.courseIdName=intent.getStringExtra("courseIdName")!!
        this.type=intent.getStringExtra("type")!!
        // `ViewModelProvider(this)` scopes the ViewModel to this activity, so a configuration
        // change reuses the same instance.
        aQuestionViewModel= ViewModelProvider(this).get(AQuestionViewModel::class.java)
        aQuestionViewModel!!.getQuestionInfo(id)

        // `MyAdapter` later reads `questiontag` and `id` from this bean to choose and configure
        // its fragment.
        baseExamListDateBeanlist.add(BaseExamListDateBean(id,courseIdName,type))
        adapter= MyAdapter(
            supportFragmentManager,
            baseExamListDateBeanlist
        )
        findViewById<ViewPager>(R.id.vp_exam).adapter=adapter
        // With the single bean added above, the limit is 1. The limit follows the list size so
        // every built page stays alive.
        findViewById<ViewPager>(R.id.vp_exam).offscreenPageLimit=baseExamListDateBeanlist.size

        // The page counter is fixed at "1/1" because the list holds exactly one bean.
        findViewById<TextView>(R.id.toolbar_right_tv).text="1/1"
    }

    override fun initClick() {
        findViewById<ImageView>(R.id.iv_cg).visibility=View.GONE
        findViewById<ImageView>(R.id.iv_cg).setOnClickListener {
            startActivity(Intent(this,CaoGaoPageActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }



    /**
     * Builds all fragments up front in `init`. `getItem` returns the prebuilt instance, and
     * `getCount` counts fragments rather than beans, so a bean whose tag matches no branch
     * produces no page.
     */
    class MyAdapter(fm: FragmentManager, beans: MutableList<BaseExamListDateBean>) :
        FragmentPagerAdapter(fm) {
        /**
         * `fragments` is declared above `init`, so it already holds an empty list when `init`
         * appends to it. Declared below `init`, it would still be null at that point.
         */
        var fragments: MutableList<Fragment> = ArrayList()
        var beans: MutableList<BaseExamListDateBean> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        init {
            this.beans = beans
            try {
                // An empty bean list leaves `fragments` empty, so the pager shows no pages.
                if (beans.size == 0) {
                } else {
                    for (bean in beans) {
                        // Tags "1", "4" and "3" all map to `PracticeSingleChoiceFragment`, "2" to
                        // multiple choice, "long" to the long single-choice fragment, and "5" to
                        // `PracticeZhuGuanFragment`. Each fragment receives "index" set to the tag
                        // and "id" set to the bean id. For example, a bean tagged "3" with id "42"
                        // gives one `PracticeSingleChoiceFragment` with index "3" and id "42".
                        if ("1" == bean.questiontag || "4" == bean.questiontag) {
                            val fragment: Fragment = PracticeSingleChoiceFragment()
                            val bundle = Bundle()
                            bundle.putString("index", bean.questiontag)
                            bundle.putString("id",bean.id)
                            fragment.setArguments(bundle)
                            fragments.add(fragment)
                        }
                        if ("3" == bean.questiontag) {
                            val fragment: Fragment = PracticeSingleChoiceFragment()
                            val bundle = Bundle()
                            bundle.putString("index", bean.questiontag)
                            bundle.putString("id",bean.id)
                            fragment.setArguments(bundle)
                            fragments.add(fragment)
                        }
                        if ("2" == bean.questiontag) {
                            val fragment: Fragment = PracticeMultipleChoiceFragment()
                            val bundle = Bundle()
                            bundle.putString("index", bean.questiontag)
                            bundle.putString("id",bean.id)
                            fragment.setArguments(bundle)
                            fragments.add(fragment)
                        }
                        if ("long" == bean.questiontag) {
                            val fragment: Fragment = PracticeLongSingleChoiceFragment()
                            val bundle = Bundle()
                            bundle.putString("index", bean.questiontag)
                            bundle.putString("id",bean.id)
                            fragment.setArguments(bundle)
                            fragments.add(fragment)
                        }
                        if ("5" == bean.questiontag) {
                            val fragment: Fragment = PracticeZhuGuanFragment()
                            val bundle = Bundle()
                            bundle.putString("index", bean.questiontag)
                            bundle.putString("id",bean.id)
                            fragment.setArguments(bundle)
                            fragments.add(fragment)
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception stops the loop but is only logged. Fragments built before it remain
                // as pages.
                Log.e("报错", ":$e")
            }
            Log.e("ss", "fragments:传入碎片的页码 " + fragments.size)
        }
    }

}
