/*
 * Shows a live-broadcast list as a three-page swipeable pager with a custom tab strip above it.
 * initView builds the view model and three list fragments and hands them to the nested adapter,
 * and initClick wires the tabs and the pager to each other. A tab click and a page swipe both run
 * the same two steps: norTextTab resets every tab, then one TextTab method highlights the chosen
 * tab, shows its indicator and moves the pager. This keeps the strip and the pager in step
 * whichever one the user touches.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment.LvieList2Fragment
import com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment.LvieList3Fragment
import com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment.LvieListFragment
import com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel.LiveBroadcastViewModel
import com.zenbeno.sep.R
import kotlinx.android.synthetic.main.activity_live_broadcast_list_page.*

class LiveBroadcastListPageActivity : BaseActivity() {
    // Created in initView from the activity-scoped ViewModelProvider, so it is null until initView
    // has run.
    var liveBroadcastViewModel: LiveBroadcastViewModel? = null
    private var listfragment: java.util.ArrayList<Fragment>? = null
    override fun initView() {
        liveBroadcastViewModel = ViewModelProvider(this).get(LiveBroadcastViewModel::class.java)
        // Passes this activity twice to the view model's own setup method; what each argument is
        // used for is decided inside LiveBroadcastViewModel.
        liveBroadcastViewModel!!.LiveBroadcastViewModel(this, this)
        listfragment = java.util.ArrayList()
        // Page order fixes the tab mapping: indexes 0, 1 and 2 belong to tabs 1, 2 and 3, matching
        // the currentItem values set in TextTab1, TextTab2 and TextTab3.
        listfragment!!.add(LvieListFragment.newInstance("1", "1"))
        listfragment!!.add(LvieList2Fragment.newInstance("2", "2"))
        listfragment!!.add(LvieList3Fragment.newInstance("3", "3"))
        val myFragmentPagerAdapter =
            myFragmentPagerAdapter(supportFragmentManager, listfragment!!)
        vp_live.adapter = myFragmentPagerAdapter
        vp_live.currentItem = 0
        // A limit of 3 is more than the two neighbours any of the three pages can have, so all
        // three fragments stay created while the user swipes between them.
        vp_live.offscreenPageLimit = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_broadcast_list_page)
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "直播"
        toolbar_center_img1.visibility = View.INVISIBLE
    }

    override fun initClick() {
        // Each tab resets all three tabs first, so only the tab highlighted afterwards is left
        // bold and larger.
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
        vp_live.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Runs after a swipe as well as after a tab sets currentItem, so the strip follows
            // swipes too; only positions 0 to 2 exist with the three-page adapter.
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
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    // getDimensionPixelSize already returns pixels, so the size is applied with COMPLEX_UNIT_PX;
    // the default unit would scale the value a second time.
    private fun norTextTab() {
        tv_live_tab1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_live_tab2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_live_tab3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_live_tab1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
        )
        tv_live_tab2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
        )
        tv_live_tab3.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
        )
    }

    // Enlarges tab 1 to text_15, makes it bold, selects page 0 and shows only the first indicator
    // view. It leaves the other two labels' size and style alone, so norTextTab must run first.
    private fun TextTab1() {
        tv_live_tab1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
        )
        tv_live_tab1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_live.currentItem = 0
        tv_live_tab1_view.visibility = View.VISIBLE
        tv_live_tab2_view.visibility = View.INVISIBLE
        tv_live_tab3_view.visibility = View.INVISIBLE
    }

    // Same steps as TextTab1, for the second tab and page 1.
    private fun TextTab2() {
        tv_live_tab2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
        )
        tv_live_tab2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_live.currentItem = 1
        tv_live_tab1_view.visibility = View.INVISIBLE
        tv_live_tab2_view.visibility = View.VISIBLE
        tv_live_tab3_view.visibility = View.INVISIBLE
    }

    // Same steps as TextTab1, for the third tab and page 2.
    private fun TextTab3() {
        tv_live_tab3.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
        )
        tv_live_tab3.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_live.currentItem = 2
        tv_live_tab1_view.visibility = View.INVISIBLE
        tv_live_tab2_view.visibility = View.INVISIBLE
        tv_live_tab3_view.visibility = View.VISIBLE
    }

    // Serves the prebuilt fragments by position: getItem returns the list's instance at that index
    // and getCount is the list size, three here.
    class myFragmentPagerAdapter(fragmetnmanager: FragmentManager, listfragment: List<androidx.fragment.app.Fragment>) :
        FragmentPagerAdapter(fragmetnmanager) {
        private val listfragment: List<androidx.fragment.app.Fragment>
        private val fragmetnmanager: FragmentManager
        override fun getItem(arg0: Int): androidx.fragment.app.Fragment {
            return listfragment[arg0]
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
