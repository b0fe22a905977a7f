/*
 * Base screen without a title bar: it installs a shared root layout, places subclass content
 * inside it, and closes the screen on an edge swipe. onCreate builds the swipe-back helper,
 * installs activity_base2 and registers the activity with ActivityUtil, and onDestroy unregisters
 * it. A subclass calls setContentView after super.onCreate. That call adds its view under
 * root_layout and then runs initView and initClick in that order.
 */
package com.zenbeno.aep.tyut.Base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper

import com.alvorix.myapplication.Util.ActivityUtil
import com.gyf.barlibrary.ImmersionBar
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.StatusBarUtil

/**
 * 无需标题的父类
 */
abstract class Base2Activity : AppCompatActivity(), BGASwipeBackHelper.Delegate {

    //滑动返回
    private var mSwipeBackHelper: BGASwipeBackHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper is built before super.onCreate, so mSwipeBackHelper is set before any
        // callback below dereferences it with !!.
        initSwipeBackFinish()
        super.onCreate(savedInstanceState)

        // Calls the superclass version directly, because the overrides below look for root_layout,
        // which exists only once this layout is installed.
        super.setContentView(R.layout.activity_base2)


        ActivityUtil.getInstance()!!.addActivity(this)
    }

    override fun onResume() {
        super.onResume()
        val newConfig = resources.configuration
        val defToDisplayMetrics = resources.displayMetrics
        // Reapplies the current configuration and display metrics to resources on every resume.
        resources.updateConfiguration(newConfig, defToDisplayMetrics)

        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance()!!.removeActivity(this)

        ImmersionBar.with(this).destroy()
    }


    /****************************************************
     * 描述：以下是滑动返回逻辑
     * *****/

    fun initSwipeBackFinish() {
        mSwipeBackHelper = BGASwipeBackHelper(this, this)

        // 设置滑动返回是否可用
        mSwipeBackHelper!!.setSwipeBackEnable(true)
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper!!.setIsOnlyTrackingLeftEdge(true)
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper!!.setIsWeChatStyle(true)
        // 设置阴影资源 id
        mSwipeBackHelper!!.setShadowResId(R.drawable.bga_sbl_shadow)
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper!!.setIsNeedShowShadow(true)
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper!!.setIsShadowAlphaGradient(true)
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper!!.setSwipeBackThreshold(0.3f)
        // 设置底部导航条是否悬浮在内容上
        mSwipeBackHelper!!.setIsNavigationBarOverlap(false)
    }


    override fun isSupportSwipeBack(): Boolean {
        return true
    }


    override fun onSwipeBackLayoutExecuted() {
        mSwipeBackHelper!!.swipeBackward()
    }

    override fun onSwipeBackLayoutCancel() {
    }


    override fun onSwipeBackLayoutSlide(slideOffset: Float) {
    }


    override fun onBackPressed() {
        // Back presses are ignored while a swipe is in progress; otherwise the helper performs the
        // back navigation.
        if (mSwipeBackHelper!!.isSliding()) {
            return
        }
        mSwipeBackHelper!!.backward()
    }

    override fun setContentView(layoutId: Int) {
        // Inflates without a parent so the View overload below can attach the result to
        // root_layout.
        setContentView(View.inflate(this, layoutId, null))
    }

    override fun setContentView(view: View) {
        //给内容添加到真正实现，base根
        val rootLayout = findViewById<LinearLayout>(R.id.root_layout)
        // The content view fills root_layout in both directions.
        rootLayout.addView(view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        )

        //初始化
        initView()
        initClick()
    }


    protected abstract fun initView()

    protected abstract fun initClick()


    /**
     * 是否可以沉浸式.
     *
     * @return the boolean
     */
    protected open fun isImmersionBarEnabled(): Boolean {
        return true
    }



}
