package com.zenbeno.sep.Activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lxj.xpopup.XPopup
import com.zenbeno.aep.tyut.Base.Base2Activity
import com.zenbeno.sep.Activity.ViewModel.MainPageViewModl
import com.zenbeno.sep.Fragment.coursePageFragment
import com.zenbeno.sep.Fragment.homePageFragment
import com.zenbeno.sep.Fragment.myPageFragment
import com.zenbeno.sep.Fragment.xuexiPageFragment
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.HuTiDialog
import com.zenbeno.sep.event.HuTiEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页：首页、课程、学习、我的四个页签，共用一个 MainPageViewModl
 */
class MainPageActivity : Base2Activity() {
    private val tabs = intArrayOf(R.id.tv_tab_home, R.id.tv_tab_course, R.id.tv_tab_xuexi, R.id.tv_tab_my)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_page)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun isSupportSwipeBack() = false

    override fun initView() {
        val model = ViewModelProvider(this).get(MainPageViewModl::class.java)
        model.MainPageViewModl(this, this)
        val vp = findViewById<ViewPager>(R.id.vp_main)
        // 四页都留着：各页的观察者绑在本 Activity 上，会读自己的视图
        vp.offscreenPageLimit = 3
        vp.adapter = xuexiPageFragment.myFragmentPagerAdapter(supportFragmentManager, listOf(
            homePageFragment.newInstance("", ""), coursePageFragment.newInstance("", ""),
            xuexiPageFragment.newInstance("", ""), myPageFragment.newInstance("", "")))
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        selectTab(0)
        // 首页"全部课程"发 fragmentid("1")，切到课程页
        model.fragmentid.observe(this) { if (it.isNotEmpty()) vp.currentItem = it.toInt() }
    }

    override fun initClick() {
        tabs.forEachIndexed { i, id -> findViewById<TextView>(id).setOnClickListener { findViewById<ViewPager>(R.id.vp_main).currentItem = i } }
    }

    private fun selectTab(position: Int) {
        tabs.forEachIndexed { i, id ->
            findViewById<TextView>(id).setTextColor(resources.getColor(if (i == position) R.color.base_color else R.color.text_three))
        }
    }

    /** 账号在别处登录或登录超时（40008/40001）：不可关闭的互踢弹窗，确认后回登录页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHuTiEvent(event: HuTiEvent) {
        if (event.isHuTi == "true") {
            XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asCustom(HuTiDialog(this, event.hintStr)).show()
        }
    }
}
