/*
 * Runs a two-page tabbed screen: a ViewPager holds two fragments, and two tab headers stay in step
 * with it. Tapping a tab and swiping the pager both end in the same pair of calls. norTextTab
 * first resets both labels, then TextTab1 or TextTab2 highlights one label, shows its indicator
 * and sets the pager page. The page list is built in initView, and its order decides which
 * fragment belongs to which tab.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.MyMessageModule.fragment.MyExamPageExamFragment
import com.zenbeno.sep.Activity.MyMessageModule.fragment.MyExamPageNoExamFragment
import com.zenbeno.sep.R

import kotlinx.android.synthetic.main.activity_my_exam_page.*

class MyExamPageActivity : BaseActivity() {
    // Fragments in page order, index 0 then 1. It stays null until initView fills it, and the
    // adapter reads it by position.
    private var listfragment: ArrayList<Fragment>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_exam_page)
    }

    override fun initView() {


        // The add order fixes the pages: the first fragment is page 0, which TextTab1 selects, and
        // the second is page 1, which TextTab2 selects.
        listfragment = ArrayList<Fragment>()
        listfragment!!.add(MyExamPageNoExamFragment())
        listfragment!!.add(MyExamPageExamFragment())
        var myadapter = myFragmentPagerAdapter(supportFragmentManager, listfragment!!)
        vp_xx.adapter = myadapter
        vp_xx.currentItem = 0
        vp_xx.offscreenPageLimit = 2


    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text = "综合测验"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.toolbar_right_img).visibility = View.GONE

    }


    override fun initClick() {
        // A click resets both tabs, then highlights one. The highlight call moves the pager, which
        // fires onPageSelected and repeats the same two calls with the same result.
        ll_tab1.setOnClickListener {
            norTextTab();
            TextTab1()
        }
        ll_tab2.setOnClickListener {
            norTextTab();
            TextTab2();
        }
        vp_xx.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Runs on swipes and also after clicks. Setting currentItem to the page already
            // showing does not fire this callback again, so the nested TextTab call stops here.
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
                }
            }


        })
    }

    // Puts both tabs back to normal weight at text_14_dp, so only the tab styled next stands out.
    private fun norTextTab() {
        tv_tab1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        tv_tab2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        tv_tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat())
        tv_tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat())
    }

    // Selected look for page 0: bold text_15 label and only the first indicator showing.
    // INVISIBLE, unlike GONE, keeps the hidden indicator's space in the layout.
    private fun TextTab1() {
        tv_tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_15).toFloat())
        tv_tab1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_xx.currentItem = 0
        view_tv_tab1.visibility = View.VISIBLE
        view_tv_tab2.visibility = View.INVISIBLE

    }

    private fun TextTab2() {

        tv_tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_15).toFloat())
        tv_tab2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_xx.currentItem = 1
        view_tv_tab1.visibility = View.INVISIBLE
        view_tv_tab2.visibility = View.VISIBLE
    }

    // Returns the prebuilt fragment at each index. The page count is the list size, 2 here.
    class myFragmentPagerAdapter(fragmetnmanager: FragmentManager, listfragment: List<Fragment>) : FragmentPagerAdapter(fragmetnmanager) {

        private val fragmetnmanager: FragmentManager
        private val listfragment: List<Fragment>
        override fun getItem(position: Int): Fragment {
            return listfragment[position]
        }

        override fun getCount(): Int {
            return listfragment.size
        }

        init {
            this.fragmetnmanager = fragmetnmanager
            this.listfragment = listfragment
        }
    }
}
