/*
 * Shows a study-statistics page whose numbers come from a view model shared with the host
 * activity, plus a two-page ViewPager below them. After the activity is created, initView
 * registers the fragment on the default EventBus, requests the statistics and binds three LiveData
 * observers that write into text views. It also builds the pager from the nested adapter, and
 * initClick wires the first tab label and the pager so that page 0 restyles that label. A sticky
 * "freshnum" event triggers a delayed re-fetch, whose results reach the view through the same
 * observers. Registration is repeated per view, guarded by isRegistered, while unregistration
 * happens only once, in onDestroy.
 */
package com.zenbeno.sep.Fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager

import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.ViewModel.MainPageViewModl
import com.zenbeno.sep.Activity.XuexiModule.Fragment.MyCouresPageFragment
import com.zenbeno.sep.Activity.XuexiModule.Fragment.MyTestPageFragment
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.HtmlUtils
import com.zenbeno.sep.Utils.PickUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class xuexiPageFragment : Fragment()  {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Scoped to the activity, so every fragment of that activity using activityViewModels gets
     * this same instance and its LiveData.
     */
    private val model: MainPageViewModl by activityViewModels()
    private  var listfragment: ArrayList<Fragment>?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_xuexi_page, container, false)
    }


    /**
     * Runs after onCreateView, so requireView() inside initView and initClick returns the inflated
     * fragment_xuexi_page layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initClick()
    }

    /**
     * The EventBus registration therefore outlives the view; the handler below touches only the
     * model, never the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().run {
            if (isRegistered(this@xuexiPageFragment)) {
                unregister(this@xuexiPageFragment)
            }
        }
    }

    /**
     * Being sticky, the last BaseSringDateBean posted before registration is delivered as soon as
     * register is called in initView. Events whose id is not "freshnum" are ignored. For that id,
     * a new thread waits 1000 ms and then calls getStudyStatistics off the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseSringDateBean) {
        if (messageEvent.id == "freshnum") {
            Thread {
                Thread.sleep(1000)
                model.getStudyStatistics()
            }.start()
        }
    }

    fun initView() {
        EventBus.getDefault().apply {
            if (!isRegistered(this@xuexiPageFragment)) {
                register(this@xuexiPageFragment)
            }
        }
        // Initial fetch; its results arrive only through the observers bound below.
        model.getStudyStatistics()
        // Observers are bound to viewLifecycleOwner, so they are removed when this view is
        // destroyed and added again for each new view.
        model.todayTime.observe(viewLifecycleOwner, {
            // Skips null and empty values; a non-empty value must parse as an Int, since toInt
            // throws otherwise, and PickUtil turns it into the displayed minutes text.
            if (it != null && it.toString().length > 0) {
                requireView().findViewById<TextView>(R.id.tv_min_xx).text = PickUtil.timeHzToMinutes(it.toString().toInt())
            }
        })
        model.loginDay.observe(viewLifecycleOwner, {
            if (it != null && it.toString().length > 0) {
                requireView().findViewById<TextView>(R.id.tv_dengluday_xx).text = it.toString()
            }
        })
        model.totalTime.observe(viewLifecycleOwner, {
            if (it != null && it.toString().length > 0) {
                // The same totalTime string feeds two labels through two HtmlUtils helpers, one
                // for tv_xuexiday_xx and one for its _dw companion.
                requireView().findViewById<TextView>(R.id.tv_xuexiday_xx).text = HtmlUtils.getOnlyWord(it.toString())
                requireView().findViewById<TextView>(R.id.tv_xuexiday_xx_dw).text = HtmlUtils.splitNotNumber(it.toString())
            }
        })
        // A fresh list and adapter are built every time the view is created, and the page
        // fragments live in childFragmentManager.
        listfragment= arrayListOf()
        listfragment!!.add(MyCouresPageFragment())
        listfragment!!.add(MyTestPageFragment())
        val adapter = myFragmentPagerAdapter(childFragmentManager, listfragment!!)
        requireView().findViewById<ViewPager>(R.id.vp_xx).adapter = adapter
        requireView().findViewById<ViewPager>(R.id.vp_xx).currentItem =0
        // With only two pages, a limit of 2 keeps both page fragments attached instead of
        // recreating them on swipe.
        requireView().findViewById<ViewPager>(R.id.vp_xx).offscreenPageLimit=2
        requireView().findViewById<TextView>(R.id.tv_tab1).typeface= Typeface.defaultFromStyle(Typeface.BOLD)
        requireView().findViewById<TextView>(R.id.tv_tab1).setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.text_15).toFloat())
        requireView().findViewById<ViewPager>(R.id.vp_xx).setCurrentItem(0)
        // Same first-tab styling that the click handler and onPageSelected apply: bold, text_15
        // size, underline view hidden.
        requireView().findViewById<View>(R.id.view_tv_tab1).visibility = View.GONE
    }


    fun initClick() {
        //选择选项卡
        requireView().findViewById<TextView>(R.id.tv_tab1).setOnClickListener {
            norTextTab()
            requireView().findViewById<TextView>(R.id.tv_tab1).typeface= Typeface.defaultFromStyle(Typeface.BOLD)
            requireView().findViewById<TextView>(R.id.tv_tab1).setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.text_15).toFloat())
            requireView().findViewById<ViewPager>(R.id.vp_xx).setCurrentItem(0)
            requireView().findViewById<View>(R.id.view_tv_tab1).visibility = View.GONE
        }
        requireView().findViewById<ViewPager>(R.id.vp_xx).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only page 0 restyles the label; selecting page 1 leaves tv_tab1 as it was.
                // norTextTab runs first, and its normal weight and text_14_dp size are immediately
                // overridden by bold and text_15.
                if (position == 0) {
                    norTextTab()
                    requireView().findViewById<TextView>(R.id.tv_tab1).setTextSize(TypedValue.COMPLEX_UNIT_PX,requireContext().resources.getDimensionPixelSize(R.dimen.text_15).toFloat())
                    requireView().findViewById<TextView>(R.id.tv_tab1).typeface= Typeface.defaultFromStyle(Typeface.BOLD)
                    requireView().findViewById<View>(R.id.view_tv_tab1).visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


    }

    /**
     * Resets tv_tab1 to normal weight at the text_14_dp size; both callers then reapply the
     * selected styling.
     */
    private fun norTextTab(){
        requireView().findViewById<TextView>(R.id.tv_tab1).typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
        requireView().findViewById<TextView>(R.id.tv_tab1).setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat())
    }


    //ViewPage的管理器
    class myFragmentPagerAdapter(val fragmetnmanager: FragmentManager, val listfragment: List<Fragment>) : FragmentPagerAdapter(fragmetnmanager) {

        /**
         * FragmentPagerAdapter calls this only for positions 0 until getCount(), and only when no
         * fragment for that position is already held by the manager.
         */
        override fun getItem(position: Int): Fragment {
            return listfragment.get(position)
        }

        override fun getCount(): Int {
            return listfragment.size
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                xuexiPageFragment().apply {
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }
}
