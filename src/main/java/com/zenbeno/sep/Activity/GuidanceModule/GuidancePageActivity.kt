/*
 * Runs a five-step guidance flow in a ViewPager, with one fragment per step and a dot image per
 * step. A GuidationViewModel holds the answers. When one of its four observed values becomes
 * non-empty, the activity moves the pager to the next step and lights that step's dot. It also
 * listens on EventBus for token refresh events and repeats the guide-info request once after a
 * successful refresh.
 */
package com.zenbeno.sep.Activity.GuidanceModule

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alvorix.myapplication.Util.ActivityUtil
import com.blankj.utilcode.util.NetworkUtils
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.GuidanceModule.Fragment.ChooseMajor4Fragment
import com.zenbeno.sep.Activity.GuidanceModule.Fragment.ChooseReasons5Fragment
import com.zenbeno.sep.Activity.GuidanceModule.Fragment.ChooseSchool3Fragment
import com.zenbeno.sep.Activity.GuidanceModule.Fragment.Education1Fragment
import com.zenbeno.sep.Activity.GuidanceModule.Fragment.TestPreparation2Fragment
import com.zenbeno.sep.Activity.GuidanceModule.ViewModel.GuidationViewModel
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.DepthPageTransformer
import com.zenbeno.sep.Utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_guidance_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuidancePageActivity : AppCompatActivity() {
    /**
     * Created in initView and null until then; every use below unwraps it with !!.
     */
    var guidationViewModel :  GuidationViewModel? = null
    /**
     * Counts tokenSuccess events. The first (0 to 1) repeats the request, and the second and later
     * (2, 3, …) only show the error toast.
     */
    var num:Int = 0

    var adapter: MyAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guidance_page)
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
        ActivityUtil.getInstance()!!.addActivity(this)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initClick()
    }
    override fun onDestroy() {
        super.onDestroy() //解除注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Sticky means an event posted before registering still arrives here when register runs;
     * POSTING calls this on the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseSringDateBean) {
        if (messageEvent.name.equals("refreshToken") &&messageEvent.id.equals("token")){
            Log.e("token","onMoonEvent: 刷新")
        }

        if (messageEvent.name.equals("refreshToken") &&messageEvent.id.equals("tokenSuccess")){

           num++
            if (num <2){
                guidationViewModel!!.getUserGuideInfon()
                Log.e("token","onMoonEvent: 刷新成功，再次请求")
            }else{
                ToastUtils.show("数据异常，请联系管理员")
            }
        }
        if (messageEvent.name.equals("refreshToken") && messageEvent.id.equals("tokenError")){
            Log.e("token","onMoonEvent: 刷新失败")
            NetworkUtils.isConnected()
        }
    }
    fun initView(){

        guidationViewModel = ViewModelProvider(this).get(GuidationViewModel::class.java)
        guidationViewModel!!.GuidationViewModel(this,this)
        adapter = MyAdapter(supportFragmentManager)
        vp_guidance.adapter = adapter

        // Page 0 is shown first, so its dot is lit here directly. The observers clear it later
        // through showtitletab.
        iv_tab1.setBackgroundResource(R.mipmap.prossec_dian_yes)
        vp_guidance.setCurrentItem(0)
        // A limit of 5 covers the other four pages, so every step's fragment stays created while
        // moving between steps.
        vp_guidance.setOffscreenPageLimit(5)
        vp_guidance.setPageTransformer(true, DepthPageTransformer())

        // Each observer clears all dots on a non-empty value, moves to the next page index and
        // lights that page's dot. An empty value leaves the pager where it is.
        guidationViewModel!!.academicCert.observe(this, Observer{
            if (it.toString().length>0){
               showtitletab()
                vp_guidance.setCurrentItem(1)
                iv_tab2.setBackgroundResource(R.mipmap.prossec_dian_yes)
            }
        })

        guidationViewModel!!.examPrep.observe(this, Observer{
            if (it.toString().length>0){
                showtitletab()
                vp_guidance.setCurrentItem(2)
                iv_tab3.setBackgroundResource(R.mipmap.prossec_dian_yes)
            }
        })
        guidationViewModel!!.schoolId.observe(this, Observer{
            // Here "empty" means 0: schoolId 0 keeps page 2, while any other id, e.g. 15, moves to
            // page 3.
            if (it.toLong()!=0L ){
                showtitletab()
                vp_guidance.setCurrentItem(3)
                iv_tab4.setBackgroundResource(R.mipmap.prossec_dian_yes)
            }
        })
        guidationViewModel!!.professionId.observe(this, Observer{
            if (it.toString().length>0){
                   showtitletab()
                vp_guidance.setCurrentItem(4)
                iv_tab5.setBackgroundResource(R.mipmap.prossec_dian_yes)
            }
        })
    }

    /**
     * Resets all five dots to the unselected image so the caller can light just one.
     */
    fun showtitletab() {
        iv_tab1.setBackgroundResource(R.mipmap.prossec_dian_no)
        iv_tab2.setBackgroundResource(R.mipmap.prossec_dian_no)
        iv_tab3.setBackgroundResource(R.mipmap.prossec_dian_no)
        iv_tab4.setBackgroundResource(R.mipmap.prossec_dian_no)
        iv_tab5.setBackgroundResource(R.mipmap.prossec_dian_no)
    }


    fun initClick(){

    }
    /**
     * Page positions 0 to 4 follow the order fragments are added in init, and the setCurrentItem
     * indexes above depend on that order.
     */
    class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        var fragments = emptyList<Fragment>()

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Runs after the emptyList initializer and replaces it, so getCount already returns 5 when
         * the ViewPager first asks.
         */
        init {
            val fragments: MutableList<Fragment> = ArrayList()
            fragments.add(Education1Fragment.newInstance("", ""))
            fragments.add(TestPreparation2Fragment.newInstance("", ""))
            fragments.add(ChooseSchool3Fragment.newInstance("", ""))
            fragments.add(ChooseMajor4Fragment.newInstance("", ""))
            fragments.add(ChooseReasons5Fragment.newInstance("", ""))
            this.fragments = fragments
        }
    }

}
