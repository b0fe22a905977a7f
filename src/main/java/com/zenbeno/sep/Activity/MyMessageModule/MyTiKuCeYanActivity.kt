/*
 * Hosts a two-page ViewPager of quiz fragments and a course filter whose choice reaches the pages
 * through EventBus. paperType "5" selects one stored course id and any other value selects a
 * second one. The presenter is created in getLayoutId, and initData asks it for the course list.
 * Its getCourseIDList callback builds the pages, checks the stored course id against the list,
 * stores the result through SPUtil and posts a RefreshEvent carrying it. The filter dialog exists
 * only after that callback, and tab clicks and page swipes both use the same pair of styling
 * methods so the headers match the visible page.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lxj.xpopup.XPopup
import com.zenbeno.sep.Activity.MyMessageModule.event.RefreshEvent
import com.zenbeno.sep.Activity.MyMessageModule.fragment.MyTiKuCeYanFinishFragment
import com.zenbeno.sep.Activity.MyMessageModule.fragment.MyTiKuCeYanNoFinishFragment
import com.zenbeno.sep.Activity.MyMessageModule.presenter.MyHomeWorkPresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyHomeWorkView
import com.zenbeno.sep.BaseZhou.BaseActivity
import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkScreenBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Utils.ScrrenDialog

import kotlinx.android.synthetic.main.activity_my_home_work.*

import org.greenrobot.eventbus.EventBus

/**
 * Implements IMyHomeWorkView so the presenter can hand the course list back to getCourseIDList.
 */
class MyTiKuCeYanActivity : BaseActivity() ,IMyHomeWorkView{
    private lateinit var presenter: MyHomeWorkPresenter
    private var paperType=""//5题库测验，其他题库练习
    /**
     * Each mode keeps its own id and storage key, so each remembers its last course separately;
     * only the id for the current paperType is ever read or changed.
     */
    private var tiKuCeYanCourseId=""//课程id
    private var tiKuLianXiCourseId=""//课程id
    private lateinit var screenDialog: ScrrenDialog
    /**
     * Gets its two pages only inside getCourseIDList and stays empty until the course list
     * arrives.
     */
    private var listfragment:ArrayList<Fragment>?=null
    override fun getLayoutId(): Int {
        // initData calls the presenter and checks isViewAttached, so getLayoutId must have run
        // before initData.
        presenter= MyHomeWorkPresenter(this)
        presenter.attachView(this as IBaseView)
        return R.layout.activity_my_home_work
    }

    override fun initView() {
        // The !! throws if the activity is started without a paperType extra. The other mode's id
        // stays an empty string for the life of the activity.
        paperType= intent.getStringExtra("paperType")!!
        if(paperType=="5"){
            toolbar_center_tv.text="题库测验"
            tiKuCeYanCourseId=SPUtil.getTiKuCeYanCourseId(this)
        }else{
            toolbar_center_tv.text="题库练习"
            tiKuLianXiCourseId=SPUtil.getTiKuLianXiCourseId(this)
        }
        toolbar_center_img1.visibility=View.INVISIBLE
        toolbar_right_img.visibility=View.GONE
        // getCourseIDList uses listfragment with !!, so initView must run before that callback.
        listfragment= ArrayList()
    }

    override fun initData() {
        // The list is only requested while a view is attached; without it no pages, course id or
        // dialog are set up.
        if (presenter.isViewAttached) {
            presenter.getDataList()
        }
    }

    override fun initListener() {
        toolbar_left_img.setOnClickListener { finish() }
        // A tab click resets both headers and then highlights one. The highlight sets
        // vp_xx.currentItem, which can fire onPageSelected and apply the same styling again.
        ll_tab1.setOnClickListener {
            norTextTab()
            TextTab1()
        }
        ll_tab2.setOnClickListener {
            norTextTab()
            TextTab2()
        }
        vp_xx.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the headers in step when the user swipes. Only positions 0 and 1 exist because
            // the adapter holds exactly two pages.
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
    private fun showPartShadow(v: View) {
        if (!::screenDialog.isInitialized) return
        val builder=XPopup.Builder(this).atView(v)
        builder.asCustom(screenDialog).show()
        // The listener is set again on every open, replacing the previous one. A selection updates
        // the current mode's id and label, stores the id under that mode's key and posts a
        // RefreshEvent with the new id.
        screenDialog.setListener(object :ScrrenDialog.OnSelectClick{
            override fun getValue(bean: RESMyHomeWorkScreenBean) {
                if(paperType=="5"){
                    tiKuCeYanCourseId=bean.courseId
                    tv_screen.text=bean.courseName
                    SPUtil.putString(this@MyTiKuCeYanActivity,"tiKuCeYanCourseId",tiKuCeYanCourseId)
                    EventBus.getDefault().post(RefreshEvent("1",tiKuCeYanCourseId))
                }else{
                    tiKuLianXiCourseId=bean.courseId
                    tv_screen.text=bean.courseName
                    SPUtil.putString(this@MyTiKuCeYanActivity,"tiKuLianXiCourseId",tiKuLianXiCourseId)
                    EventBus.getDefault().post(RefreshEvent("1",tiKuLianXiCourseId))
                }
            }
        })
    }
    /**
     * Resets both headers to normal weight and the 14 size before one is emphasised, so a header
     * highlighted earlier does not stay bold.
     */
    private fun norTextTab() {
        tv_tab1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_tab2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_tab1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
        )
        tv_tab2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
        )
    }

    /**
     * Emphasises the first header, shows its indicator and moves to page 0, which holds the
     * finished-list fragment.
     */
    private fun TextTab1() {
        tv_tab1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
        )
        tv_tab1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_xx.currentItem = 0
        view_tv_tab1.visibility = View.VISIBLE
        view_tv_tab2.visibility = View.INVISIBLE
    }


    /**
     * Emphasises the second header, shows its indicator and moves to page 1, which holds the
     * unfinished-list fragment.
     */
    private fun TextTab2() {
        tv_tab2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
        )
        tv_tab2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vp_xx.currentItem = 1
        view_tv_tab1.visibility = View.INVISIBLE
        view_tv_tab2.visibility = View.VISIBLE
    }

    /**
     * Example with courses [A, B, C]. If the stored id is B, number becomes 1, the label shows B's
     * name and the event is posted without writing storage again. If the stored id is D, which is
     * not listed, it falls back to A and stores A. With an empty list it stores an empty id and
     * shows the placeholder label.
     */
    override fun getCourseIDList(list: MutableList<RESMyHomeWorkScreenBean>) {
        // Page 0 is the finished fragment built with 1 and page 1 the unfinished one built with 0,
        // matching TextTab1 and TextTab2.
        listfragment!!.add(MyTiKuCeYanFinishFragment.getInstance(1, paperType))
        listfragment!!.add(MyTiKuCeYanNoFinishFragment.getInstance(0, paperType))
        val adapter = myFragmentPagerAdapter(supportFragmentManager, listfragment!!)
        vp_xx.adapter = adapter
        vp_xx.currentItem = 0
        // With only two pages, a limit of 2 means neither page is destroyed while off-screen.
        vp_xx.offscreenPageLimit=2
        if(paperType=="5"){
            if(ObjectUtils.isNull(tiKuCeYanCourseId)){
                if(list.size>0){
                    tiKuCeYanCourseId=list[0].courseId
                    tv_screen.text=list[0].courseName
                    SPUtil.putString(this,"tiKuCeYanCourseId",tiKuCeYanCourseId)
                    EventBus.getDefault().post(RefreshEvent("1",tiKuCeYanCourseId))
                }else{
                    tiKuCeYanCourseId=""
                    tv_screen.text="筛选"
                    SPUtil.putString(this,"tiKuCeYanCourseId",tiKuCeYanCourseId)
                    EventBus.getDefault().post(RefreshEvent("1",tiKuCeYanCourseId))
                }
            }else{
                // This is a full linear scan, so if a courseId appeared twice, number would end at
                // the last match.
                var number=-1
                for(i in 0..list.size-1){
                    if(list[i].courseId==tiKuCeYanCourseId){
                        number=i
                    }
                }
                // A stored id that is still offered is kept as it is, and no storage write is
                // needed.
                if(number!=-1){
                    tiKuCeYanCourseId=list[number].courseId
                    tv_screen.text=list[number].courseName
                    EventBus.getDefault().post(RefreshEvent("1",tiKuCeYanCourseId))
                }else{
                    // The stored course is no longer in the list, so fall back to the first
                    // course, or to an empty id when the list is empty.
                    if(list.size>0){
                        tiKuCeYanCourseId=list[0].courseId
                        tv_screen.text=list[0].courseName
                        SPUtil.putString(this,"tiKuCeYanCourseId",tiKuCeYanCourseId)
                        EventBus.getDefault().post(RefreshEvent("1",tiKuCeYanCourseId))
                    }else{
                        tiKuCeYanCourseId=""
                        tv_screen.text="筛选"
                        SPUtil.putString(this,"tiKuCeYanCourseId",tiKuCeYanCourseId)
                        EventBus.getDefault().post(RefreshEvent("1",tiKuCeYanCourseId))
                    }
                }
            }
        }else{
            // Same resolution as above for the non-"5" mode, using its own id and storage key.
            if(ObjectUtils.isNull(tiKuLianXiCourseId)){
                if(list.size>0){
                    tiKuLianXiCourseId=list[0].courseId
                    tv_screen.text=list[0].courseName
                    SPUtil.putString(this,"tiKuLianXiCourseId",tiKuLianXiCourseId)
                    EventBus.getDefault().post(RefreshEvent("1",tiKuLianXiCourseId))
                }else{
                    tiKuLianXiCourseId=""
                    tv_screen.text="筛选"
                    SPUtil.putString(this,"tiKuLianXiCourseId",tiKuLianXiCourseId)
                    EventBus.getDefault().post(RefreshEvent("1",tiKuLianXiCourseId))
                }
            }else{
                var number=-1
                for(i in 0..list.size-1){
                    if(list[i].courseId==tiKuLianXiCourseId){
                        number=i
                    }
                }
                if(number!=-1){
                    tiKuLianXiCourseId=list[number].courseId
                    tv_screen.text=list[number].courseName
                    Log.e("aaaabbbbbbb",tiKuLianXiCourseId)
                    EventBus.getDefault().post(RefreshEvent("1",tiKuLianXiCourseId))
                }else{
                    if(list.size>0){
                        tiKuLianXiCourseId=list[0].courseId
                        tv_screen.text=list[0].courseName
                        SPUtil.putString(this,"tiKuLianXiCourseId",tiKuLianXiCourseId)
                        EventBus.getDefault().post(RefreshEvent("1",tiKuLianXiCourseId))
                        Log.e("aaaatikuceyanid",tiKuLianXiCourseId)
                    }else{
                        tiKuLianXiCourseId=""
                        tv_screen.text="筛选"
                        SPUtil.putString(this,"tiKuLianXiCourseId",tiKuLianXiCourseId)
                        EventBus.getDefault().post(RefreshEvent("1",tiKuLianXiCourseId))
                    }
                }
            }
        }


        // The dialog is built only after a course list has arrived, so the filter click handler
        // depends on getCourseIDList having run; a click before that is ignored.
        if(paperType=="5"){
            // Built after the resolution above, so it receives the final id rather than a stored
            // one that may have just been replaced.
            screenDialog=ScrrenDialog(this,list,tiKuCeYanCourseId)
        }else{
            screenDialog=ScrrenDialog(this,list,tiKuLianXiCourseId)
        }
    }
    //ViewPager适配器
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
}
