/*
 * Runs a two-tab homework screen whose pages depend on a course list fetched through
 * MyHomeWorkPresenter. getCourseIDList receives that list, builds the two-fragment pager and picks
 * the active course id. It starts from the id saved in SPUtil, falls back to the first course, and
 * uses "" when the list is empty. Every outcome posts a RefreshEvent carrying the chosen id over
 * EventBus. The same method creates the filter dialog; after that, tapping tv_screen opens it, and
 * picking a course saves, shows and broadcasts the new id. Tab clicks and pager swipes share the
 * same reset-then-highlight styling calls.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lxj.xpopup.XPopup
import com.zenbeno.sep.Activity.MyMessageModule.event.RefreshEvent
import com.zenbeno.sep.Activity.MyMessageModule.fragment.MyHomeworkFragment
import com.zenbeno.sep.Activity.MyMessageModule.presenter.MyHomeWorkPresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyHomeWorkView
import com.zenbeno.sep.BaseZhou.BaseActivity
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkScreenBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Utils.ScrrenDialog

import kotlinx.android.synthetic.main.activity_my_home_work.*

import org.greenrobot.eventbus.EventBus

class MyHomeworkPageActivity : BaseActivity(), IMyHomeWorkView {

    private var listfragment: ArrayList<Fragment>? = null
    /**
     * Assigned in getLayoutId, and lateinit, so any read before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MyHomeWorkPresenter
    /**
     * Stays null until getCourseIDList builds it from the fetched courses. Until then
     * showPartShadow does nothing on a tap.
     */
    private var screenDialog: ScrrenDialog? = null
    /**
     * The active course id. initView seeds it from SPUtil, getCourseIDList checks it against the
     * fetched list, and dialog selections replace it.
     */
    private var jieDuanCeYanCourseId = ""
    override fun getLayoutId(): Int {
        presenter = MyHomeWorkPresenter(this)
        presenter.attachView(this)
        return R.layout.activity_my_home_work
    }

    override fun initView() {
        toolbar_center_tv.text = "阶段测验"
        toolbar_center_img1.visibility = View.INVISIBLE
        toolbar_right_img.visibility = View.GONE
        listfragment = ArrayList<Fragment>()

        jieDuanCeYanCourseId = SPUtil.getJieDuanCeYanCourseId(this)

    }

    override fun initData() {
        // Requests the course list only while the presenter reports the view as attached.
        if (presenter.isViewAttached) {
            presenter.getDataList()
        }
    }

    override fun initListener() {

        toolbar_left_img.setOnClickListener {
            finish()
        }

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

        tv_screen.setOnClickListener {
            showPartShadow(it)
        }
    }

    /**
     * Each tap shows the popup anchored at the tapped view and then attaches the selection
     * listener. Choosing a course sets the id and the label text, saves the id and posts
     * RefreshEvent("1", id).
     */
    private fun showPartShadow(v: View) {
        if (screenDialog != null) {
            XPopup.Builder(this).atView(v).asCustom(screenDialog).show();

            screenDialog!!.setListener(object : ScrrenDialog.OnSelectClick {
                override fun getValue(bean: RESMyHomeWorkScreenBean) {
                    jieDuanCeYanCourseId = bean.courseId
                    tv_screen.text = bean.courseName
                    // The key is the property name itself, so renaming the field also changes this
                    // preference key.
                    SPUtil.putString(this@MyHomeworkPageActivity, MyHomeworkPageActivity::jieDuanCeYanCourseId.name, jieDuanCeYanCourseId)
                    EventBus.getDefault().post(RefreshEvent("1", jieDuanCeYanCourseId))
                }
            })
        }
    }

    /**
     * Resets both labels to normal weight and text_14_dp before one is highlighted again.
     */
    private fun norTextTab() {
        tv_tab1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        tv_tab2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        tv_tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat())
        tv_tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat())
    }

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


    /**
     * Returns the prebuilt fragments by index, with the page count equal to the list size.
     */
    class myFragmentPagerAdapter(fragmetnmanager: FragmentManager, listfragment: List<Fragment>) :
        FragmentPagerAdapter(fragmetnmanager) {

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

    /**
     * IMyHomeWorkView callback that takes the course list. It builds the pager first, then
     * resolves which course is active, and creates the dialog last.
     */
    override fun getCourseIDList(list: MutableList<RESMyHomeWorkScreenBean>) {
        // Page 0 gets getInstance(1) and page 1 gets getInstance(0), matching tab1 and tab2.
        listfragment!!.add(MyHomeworkFragment.getInstance(1))
        listfragment!!.add(MyHomeworkFragment.getInstance(0))
        var myadapter = myFragmentPagerAdapter(supportFragmentManager, listfragment!!)
        vp_xx.adapter = myadapter
        vp_xx.currentItem = 0
        vp_xx.offscreenPageLimit = 2

        // With no saved course, it takes the first fetched course. With an empty list it clears
        // the id and shows the default label. Either way the choice is saved and broadcast.
        if (ObjectUtils.isNull(jieDuanCeYanCourseId)) {
            if (list.size > 0) {
                jieDuanCeYanCourseId = list[0].courseId
                tv_screen.text = list[0].courseName
                SPUtil.putString(this, MyHomeworkPageActivity::jieDuanCeYanCourseId.name, jieDuanCeYanCourseId)
                EventBus.getDefault().post(RefreshEvent("1", jieDuanCeYanCourseId))
            } else {
                jieDuanCeYanCourseId = ""
                tv_screen.text = "筛选"
                SPUtil.putString(this, MyHomeworkPageActivity::jieDuanCeYanCourseId.name, jieDuanCeYanCourseId)
                EventBus.getDefault().post(RefreshEvent("1", jieDuanCeYanCourseId))
            }
        } else {
            // The scan never breaks early, so if ids repeat the last match wins. For example,
            // saved id B with list [A, B] gives index 1.
            var index = -1
            for (i in list.indices) {
                if (list[i].courseId == jieDuanCeYanCourseId) {
                    index = i
                }
            }
            // A match keeps the id, updates the label and broadcasts. This is the only branch that
            // skips the SPUtil write.
            if (index != -1) {
                jieDuanCeYanCourseId = list[index].courseId
                tv_screen.text = list[index].courseName
                EventBus.getDefault().post(RefreshEvent("1", jieDuanCeYanCourseId))
            } else {
                if (list.size > 0) {
                    jieDuanCeYanCourseId = list[0].courseId
                    tv_screen.text = list[0].courseName
                    SPUtil.putString(this, MyHomeworkPageActivity::jieDuanCeYanCourseId.name, jieDuanCeYanCourseId)
                    EventBus.getDefault().post(RefreshEvent("1", jieDuanCeYanCourseId))
                } else {
                    jieDuanCeYanCourseId = ""
                    tv_screen.text = "筛选"
                    SPUtil.putString(this, MyHomeworkPageActivity::jieDuanCeYanCourseId.name, jieDuanCeYanCourseId)
                    EventBus.getDefault().post(RefreshEvent("1", jieDuanCeYanCourseId))
                }
            }
        }
        // Built after resolution, so the dialog receives the final id along with the full list.
        screenDialog = ScrrenDialog(this, list, jieDuanCeYanCourseId)
    }
}
