/*
 * Base screen with a toolbar, using the same swipe-back, ActivityUtil registration and content
 * hosting as Base2Activity, but built on activity_base. After a subclass calls setContentView, its
 * view is added under root_layout and the toolbar is installed as the action bar and wired. Then
 * initView, initClick and iniToolBar run, so subclasses set titles and toolbar images in
 * iniToolBar once their views exist. The open setters and navigation methods below look up toolbar
 * views by id on each call, so they work only after that content setup.
 */
package com.zenbeno.aep.tyut.Base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper

import com.alvorix.myapplication.Util.ActivityUtil
import com.gyf.barlibrary.ImmersionBar
import com.gyf.barlibrary.OSUtils
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.PickUtil
import com.zenbeno.sep.Utils.StatusBarUtil

/**
 * 父类
 */
abstract class BaseActivity : AppCompatActivity(), BGASwipeBackHelper.Delegate {

    //滑动返回
    private var mSwipeBackHelper: BGASwipeBackHelper? = null
    var main: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate so mSwipeBackHelper is non-null when onBackPressed and the
        // swipe callbacks dereference it.
        initSwipeBackFinish()
        super.onCreate(savedInstanceState)

        // Bypasses the overrides below, which add views into root_layout and so need this layout
        // installed first.
        super.setContentView(R.layout.activity_base)


        ActivityUtil.getInstance()!!.addActivity(this)
    }

    override fun onResume() {
        super.onResume()
        val newConfig = resources.configuration
        val defToDisplayMetrics = resources.displayMetrics
        resources.updateConfiguration(newConfig, defToDisplayMetrics)

        // On EMUI 3.0 and 3.1, ImmersionBar is initialised again on every resume.
        if (OSUtils.isEMUI3_0()) {
            ImmersionBar.with(this).init()
        }

        if (OSUtils.isEMUI3_1()) {
            ImmersionBar.with(this).init()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Assigning systemUiVisibility replaces all earlier flags with just light status bar
            // and layout fullscreen; below API 23, StatusBarUtil is used instead.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            StatusBarUtil.StatusBarLightMode(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters from the shared ActivityUtil list so a destroyed screen is not finished
        // again by finishAllActivity or returned by getTopActivity.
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
        // A back press during a swipe is dropped; otherwise the helper handles leaving the screen.
        if (mSwipeBackHelper!!.isSliding) {
            return
        }
        mSwipeBackHelper!!.backward()
    }


    override fun setContentView(layoutId: Int) {
        setContentView(View.inflate(this, layoutId, null))
    }

    override fun setContentView(view: View) {

        // Any exception from adding the view, the toolbar setup or a subclass hook is logged under
        // tag aaaa and swallowed, and the steps after the failing one are skipped.
        try {
            //给内容添加到真正实现，base根
            val rootLayout = findViewById<LinearLayout>(R.id.root_layout)
            rootLayout.addView(view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            )

            //初始化
            initToolbar()
            //抽象调用
            initView()
            initClick()
            iniToolBar()
        } catch (e: Exception) {
            Log.e("aaaa", e.toString())
        }

    }

    private fun initToolbar() {

        // When isImmersionBarEnabled is true, ImmersionBar treats fly_content as the title bar and
        // adjusts the layout for the soft keyboard.
        if (isImmersionBarEnabled) {
            ImmersionBar.with(this)
                    .titleBar(R.id.fly_content)
                    .keyboardEnable(true)
                    .init()
        }


        setSupportActionBar(findViewById(R.id.toolbar))

        //去除默认Title显示
        val actionBar = supportActionBar
        // Hides the action bar's default title; setBarTitle writes to toolbar_center_tv instead.
        actionBar!!.setDisplayShowTitleEnabled(false)

        if (findViewById<View>(R.id.toolbar) != null) {

            showToolbar(true)

            val mLeftImg = findViewById<ImageView>(R.id.toolbar_left_img)
            // The left image and the left text both call navigatBarLeft, so overriding it changes
            // both.
            mLeftImg.setOnClickListener { navigatBarLeft() }

            val mLeftTxt = findViewById<TextView>(R.id.toolbar_left_tv)
            mLeftTxt.setOnClickListener { navigatBarLeft() }

            val mRightTxt = findViewById<TextView>(R.id.toolbar_right_tv)
            mRightTxt.setOnClickListener {
            }

            val mRightImg = findViewById<ImageView>(R.id.toolbar_right_img)
            mRightImg.setOnClickListener {
            }

            val mRightImg2 = findViewById<ImageView>(R.id.toolbar_right_img2)
            mRightImg2.setOnClickListener {
            }
        }
    }

    open fun showToolbar(show: Boolean) {
        if (findViewById<View>(R.id.toolbar) == null) {
            Log.e("TAG", "Toolbar is null.")
        } else {
            val mToolbar = findViewById<Toolbar>(R.id.toolbar)
            // GONE rather than INVISIBLE, so a hidden toolbar takes no layout space.
            mToolbar.visibility = if (show) View.VISIBLE else View.GONE
        }
    }


    /**
     * 在setContentView中调用，子类在此设置标题栏
     */
    protected abstract fun iniToolBar()


    /**
     * 设置toolbar中间正标题
     */
    open fun setBarTitle(txt: String?) {
        val mCenterTit = findViewById<TextView>(R.id.toolbar_center_tv)
        mCenterTit.text = txt

    }

    /**
     * 设置右关联文字
     */
    open fun setmBarRightTxt(txt: String?) {
        val mRightTxt = findViewById<TextView>(R.id.toolbar_right_tv)
        mRightTxt.text = txt

    }

    /**
     * 设置右关联图片
     */
    open fun setBarRightImg(res: Int) {
        val mRightImg = findViewById<ImageView>(R.id.toolbar_right_img)
        mRightImg.visibility = View.VISIBLE
        mRightImg.setImageResource(res)
    }

    /**
     * 设置左关联图片
     */
    open fun setmBarLeftImg(res: Int) {
        val mLeftImg = findViewById<ImageView>(R.id.toolbar_left_img)
        mLeftImg.setImageResource(res)
    }

    /**
     * 设置导航栏背景色
     */
    open fun setBarBackground(res: Int) {
        val mBar = findViewById<Toolbar>(R.id.toolbar)
        // res goes to setBackgroundColor, so it must be a colour value such as 0xFFFFFFFF.toInt(),
        // not a colour resource id.
        mBar.setBackgroundColor(res)
    }

    /**
     * 导航栏左点击事件
     */
    open fun navigatBarLeft() {
        PickUtil.KeyBoardCancle(this)
        finish()
    }


    /**
     * 导航栏右点击事件
     */
    open fun navigatBarRight(clz: Class<*>?) {
        // Starts clz with no extras; use the overload below to pass a Bundle.
        startActivity(Intent(this, clz))

    }

    /**
     * 导航栏右点击事件
     */
    open fun navigatBarRight(clz: Class<*>?, bundle: Bundle?) {
        val intent = Intent()
        // clz!! throws NullPointerException on a null class; the bundle is optional and its extras
        // are added only when it is non-null.
        intent.setClass(this, clz!!)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)


    }



    protected abstract fun initView()

    protected abstract fun initClick()




    /**
     * 是否可以沉浸式
     */
    protected open val isImmersionBarEnabled: Boolean
        get() = true

}
