/*
 * Shows a course video screen with two tab pages in a ViewPager and a bar for joining the course.
 * The second page gets this activity's video_view and the course id. Course details arrive as a
 * ResCourseDetailBean EventBus message and set courseId, courseName and charges. Those fields
 * later decide what the join button leads to. The join button asks the presenter for the exam
 * period, and its answer comes back through getCurrentExamPeriod. That answer shows a toast, opens
 * a confirmation dialog whose confirm button calls presenter.addOrder, or opens PayPageActivity
 * for a result.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment.LiveOneFragment
import com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment.LiveTwoFragment
import com.zenbeno.sep.Activity.LiveBroadcastModule.presenter.LiveActivityPresenter
import com.zenbeno.sep.Activity.LiveBroadcastModule.view.ILiveActivityView
import com.zenbeno.sep.BaseZhou.BaseActivity
import com.zenbeno.sep.Bean.DataBean.ResCourseDetailBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.MyDialog1
import com.zenbeno.sep.Utils.NoDoubleClickListener
import com.zenbeno.sep.event.RefreshEvent

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_live_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveVideoActivity : BaseActivity(), ILiveActivityView {
    private var listFragment: ArrayList<Fragment>? = null

    /**
     * Created and attached in getLayoutId; it is lateinit, so any read before that call throws.
     */
    private lateinit var presenter: LiveActivityPresenter
    /**
     * Filled from the intent in initView, then replaced by the id in each detail message.
     */
    private var courseId: String = ""
    private var courseName: String = ""
    var myDialog1: MyDialog1? = null
    override fun getLayoutId(): Int {
        presenter = LiveActivityPresenter(this)
        presenter.attachView(this)
        return R.layout.activity_live_video
    }

    override fun initData() {
    }

    override fun initStateBar(): ImmersionBar = ImmersionBar.with(this)
        .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)

    override fun initView() {
        // A missing "courseId" extra leaves the id empty instead of null.
        if (intent.getStringExtra("courseId") == null) {
            courseId = ""
        } else {
            courseId = intent.getStringExtra("courseId")
        }
        listFragment= arrayListOf()
        listFragment!!.add(LiveOneFragment())
        // This page shares the activity's video_view, which onBackPressed also consults.
        listFragment!!.add(LiveTwoFragment.getInstance(video_view,courseId))
        val adapter = myFragmentPagerAdapter(supportFragmentManager, listFragment!!)
        vp_sp_live.adapter = adapter

        // The screen opens on the second tab: both tabs are reset, then the second is highlighted
        // and the pager moved to page 1.
        norTextTab()
        TextTab2()

        // With two pages, a limit of 2 keeps both fragments alive while switching.
        vp_sp_live.offscreenPageLimit = 2
    }


    override fun initListener() {
        //返回
        rl_back.setOnClickListener { finish() }
        //点击切换到第一个标签
        ll_tab1_sp.setOnClickListener {
            norTextTab()
            TextTab1()
        }
        //点击切换到第二个标签
        ll_tab2_sp.setOnClickListener {
            norTextTab()
            TextTab2()

        }
        btn_add_sp.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                // The presenter is only called while its view is still attached.
                if (presenter.isViewAttached){
                    presenter.getCurrentExamPeriod()
                }
            }

        })
        //滑动成功切换页面
        vp_sp_live.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            // Keeps the tab styling in step with swipes; setting currentItem inside
            // TextTab1/TextTab2 to the page already shown changes nothing.
            override fun onPageSelected(i: Int) {
                when (i) {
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

            override fun onPageScrollStateChanged(i: Int) {
            }
        })


    }

    /**
     * Puts both tabs back to normal weight, colour and the 14dp size. It must run before TextTab1
     * or TextTab2, which restyle only their own tab.
     */
    private fun norTextTab() {
        tv_live_tab1_sp.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_live_tab2_sp.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_live_tab1_sp.setTextColor(resources.getColor(R.color.text_three))
        tv_live_tab2_sp.setTextColor(resources.getColor(R.color.text_three))
        tv_live_tab1_sp.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
        )
        tv_live_tab2_sp.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
        )
    }

    /**
     * Highlights the first tab at the 15dp size and moves the pager, so a tab click changes both
     * the style and the page.
     */
    private fun TextTab1() {
        tv_live_tab1_sp.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_15_dp).toFloat()
        )
        tv_live_tab1_sp.setTextColor(resources.getColor(R.color.text_one))
        tv_live_tab1_sp.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_sp_live.currentItem = 0
        tv_live_tab1_view_sp.visibility = View.VISIBLE
        tv_live_tab2_view_sp.visibility = View.INVISIBLE


    }

    private fun TextTab2() {
        tv_live_tab2_sp.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_15_dp).toFloat()
        )
        tv_live_tab2_sp.setTextColor(resources.getColor(R.color.text_one))
        tv_live_tab2_sp.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_sp_live.currentItem = 1
        tv_live_tab1_view_sp.visibility = View.INVISIBLE
        tv_live_tab2_view_sp.visibility = View.VISIBLE
    }


    /**
     * Serves the fixed fragment list built in initView, so getItem returns those same instances,
     * not new ones.
     */
    class myFragmentPagerAdapter(private val fragmetnmanager: FragmentManager, private val listfragment: List<Fragment>) :
        FragmentPagerAdapter(fragmetnmanager) {

        override fun getItem(arg0: Int): Fragment {

            return listfragment[arg0]
        }

        override fun getCount(): Int {
            return listfragment.size
        }

    }

    /**
     * On the main thread, copies the course id and name for later orders. The purchase bar is
     * shown only when the course is not bought.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: ResCourseDetailBean) {

        courseId = message.courseInfo.id
        courseName= message.courseInfo.name
        if (message.isBuy) {
            rl_isbuy.visibility = View.GONE
        } else {
            rl_isbuy.visibility = View.VISIBLE
        }


        // charge becomes an Int: 0 shows the free label without the currency tag, and 1 shows
        // currentPrice. Any other value, such as 2, shows the tag with "0.0".
        charges = message.courseInfo.charge.toInt()
        when (charges) {
            0 -> {
                tv_rmb_tag.visibility = View.INVISIBLE
                tv_money1_sp.text = "免费"
            }
            1 -> {
                tv_rmb_tag.visibility = View.VISIBLE
                tv_money1_sp.text = message.courseInfo.currentPrice.toString()
            }
            else -> {
                tv_rmb_tag.visibility = View.VISIBLE
                tv_money1_sp.text = "0.0"
            }
        }

        var df = DecimalFormat("0.0")
        // Counts above 10000 are shown in units of 10000 with one decimal: 25300 gives "2.5".
        // Exactly 10000 takes the plain branch.
        if (message.buyNum > 10000) {
            tv_peoplenum_sp.text = df.format(message.buyNum / 10000.toDouble()) + "万人已加入学习"
        } else {
            tv_peoplenum_sp.text = message.buyNum.toString() + "人已加入学习"
        }
    }

    /**
     * The first call builds the dialog with its two button ids and shows it; later calls toggle it
     * between shown and dismissed.
     */
    private fun showindialog() {
        if (myDialog1 != null) {
            if (myDialog1!!.isShowing) {
                myDialog1!!.dismiss()
            } else {
                myDialog1!!.show()
            }

        } else {
            myDialog1 = MyDialog1(
                this,
                R.layout.dialog_addxuexi,
                intArrayOf(R.id.btn_p, R.id.btn_n)
            )
            myDialog1!!.setOnKeyListener(keylistener)
            myDialog1!!.show()
            myDialog1!!.setOnCenterItemClickListener { dialog, view ->

                when (view.id) {
                    R.id.btn_p -> {
                        myDialog1!!.dismiss()

                    }
                    R.id.btn_n -> {
                        // Reads courseId and courseName at click time, so a newer detail message
                        // changes the order.
                        presenter.addOrder(courseId, courseName)
                        myDialog1!!.dismiss()

                    }
                }
            }
        }

    }

    /**
     * Consumes back presses whose repeat count is 0, so back does not close the dialog. Other keys
     * are not consumed.
     */
    private val keylistener =
        DialogInterface.OnKeyListener { dialog, keyCode, event ->
            when {
                keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

    override fun onBackPressed() {
        // The video view handles back first; the activity closes only if it returns false.
        if (!video_view.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun getCurrentExamPeriod(type: Int) {
        // Type 1 or 2 only shows a toast. For type 3, charges picks the path: 0 opens the join
        // dialog and 1 opens payment with request code 0. Any other value, including the initial
        // -1, does nothing.
        when (type) {
            1 -> ToastUtils.show( "还未到选课时间")
          2 -> ToastUtils.show( "选课时间已过")
            3 -> {
                when (charges) {
                    0 -> {
                        //未购买,免费
                        showindialog()
                    }
                    1 -> {
                        //未购买,有偿，购买
                        val include: Intent = Intent(this, PayPageActivity::class.java)
                        include.putExtra("courseId", courseId)
                        startActivityForResult(include, 0)

                    }
                }
            }
        }
    }

    override fun isAddOrderSuccess(isAdd: Boolean) {
        // On success, hides the purchase bar and posts a "DetailRefresh" RefreshEvent.
        if (isAdd) {
            rl_isbuy.visibility = View.GONE
            ToastUtils.show( "加入学习成功")
            EventBus.getDefault().post(RefreshEvent("DetailRefresh"))
        } else {
            ToastUtils.show( "加入学习失败")

        }
    }

    /**
     * Stays -1 until a detail message arrives, so getCurrentExamPeriod ignores type 3 before then.
     */
    private var charges = -1
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0, used for the payment screen, is handled. Result 100 closes this
        // screen, 101 posts a refresh, and any other code is ignored.
        if (requestCode == 0) {
            if (resultCode == 100) {
                finish()
            } else if (resultCode == 101) {
                EventBus.getDefault().post(RefreshEvent("DetailRefresh"))
            }
        }
    }

}
