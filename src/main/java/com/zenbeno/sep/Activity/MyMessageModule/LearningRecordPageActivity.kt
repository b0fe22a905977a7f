/*
 * Shows three record fragments in a ViewPager under a custom three-tab header and keeps the header
 * and the pager in step. A tab click and a page swipe both run norTextTab to reset every label,
 * then one TextTab method that bolds and enlarges its own label, shows only its underline view and
 * moves the pager to the matching index. The index order comes from the order the fragments are
 * added in initView: 0 is LearningRecordCourseFragment, 1 is LearningRecordZuoYeFragment and 2 is
 * LearningRecordShiTiFragment. When a click changes the page, setting currentItem fires
 * onPageSelected, which runs the same styling once more.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.MyMessageModule.fragment.LearningRecordCourseFragment
import com.zenbeno.sep.Activity.MyMessageModule.fragment.LearningRecordShiTiFragment
import com.zenbeno.sep.Activity.MyMessageModule.fragment.LearningRecordZuoYeFragment
import com.zenbeno.sep.R
import kotlinx.android.synthetic.main.activity_learning_record.*

class LearningRecordPageActivity : BaseActivity() {

    // Holds the fragment instances handed to the adapter. It is built in initView and is null
    // before that.
    private var listfragment: ArrayList<Fragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learning_record)
    }

    override fun initView() {
        // The insertion order here sets the page index that each tab method and each
        // onPageSelected case refers to, so adding or reordering fragments means changing those to
        // match.
        listfragment = ArrayList()
        listfragment!!.add(LearningRecordCourseFragment())
        listfragment!!.add(LearningRecordZuoYeFragment())
        listfragment!!.add(LearningRecordShiTiFragment())
        vp_xx.adapter = myFragmentPagerAdapter(supportFragmentManager, listfragment!!)
        vp_xx.currentItem = 0
        // A limit of 2 keeps up to two pages on each side alive, so with three pages every
        // fragment stays created while the user switches tabs.
        vp_xx.offscreenPageLimit = 2

    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "学习记录"
        toolbar_center_img1.visibility = View.INVISIBLE
        toolbar_right_img.visibility = View.GONE
    }

    override fun initClick() {
        ll_tab1.setOnClickListener {
            norTextTab()
            TextTab1()
        }
        ll_tab2.setOnClickListener {
            norTextTab()
            TextTab2()
        }
        ll_tab3.setOnClickListener {
            norTextTab()
            TextTab3()
        }
        vp_xx.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Fires on swipes and also when a TextTab method changes currentItem. Positions
            // outside 0 to 2 are ignored.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        norTextTab()
                        TextTab1()
                    }
                    1 -> {
                        norTextTab()
                        TextTab2()
                    }
                    2 -> {
                        norTextTab()
                        TextTab3()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }


    // Serves the prebuilt fragments by index. FragmentPagerAdapter calls getItem only when the
    // manager does not already hold the fragment for that position.
    class myFragmentPagerAdapter(
        private val fragmetnmanager: FragmentManager,
        private val listfragment: List<Fragment>
    ) :
        FragmentPagerAdapter(fragmetnmanager) {
        override fun getItem(position: Int): Fragment {
            return listfragment[position]
        }

        override fun getCount(): Int {
            return listfragment.size
        }
    }


    // Puts all three labels back to the normal style, so the TextTab method called next only has
    // to highlight one.
    private fun norTextTab() {
        tv_tab1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_tab2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_tab3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        //保持一直 低一号
        tv_tab1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
        )
        tv_tab2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
        )
        tv_tab3.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
        )
    }

    private fun TextTab1() {
        // getDimensionPixelSize already converts the dimension to whole pixels, so the size is
        // passed in px units to avoid scaling it a second time. text_15 is the highlighted size,
        // against text_14_dp in norTextTab.
        tv_tab1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
        )
        tv_tab1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Setting the index the pager already shows dispatches no new page change, so the nested
        // call from onPageSelected stops after one round.
        vp_xx.currentItem = 0
        // Exactly one underline view ends up visible, because each TextTab method sets all three.
        view_tv_tab1.visibility = View.VISIBLE
        view_tv_tab2.visibility = View.INVISIBLE
        view_tv_tab3.visibility = View.INVISIBLE
    }

    private fun TextTab2() {
        tv_tab2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
        )
        tv_tab2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_xx.currentItem = 1
        view_tv_tab1.visibility = View.INVISIBLE
        view_tv_tab2.visibility = View.VISIBLE
        view_tv_tab3.visibility = View.INVISIBLE
    }

    private fun TextTab3() {
        tv_tab3.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
        )
        tv_tab3.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_xx.currentItem = 2
        view_tv_tab1.visibility = View.INVISIBLE
        view_tv_tab2.visibility = View.INVISIBLE
        view_tv_tab3.visibility = View.VISIBLE
    }
}
