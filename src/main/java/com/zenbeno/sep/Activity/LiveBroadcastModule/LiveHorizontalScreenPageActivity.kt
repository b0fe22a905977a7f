/*
 * Plays a live stream full screen in a video player that offers two sources of the same broadcast
 * as switchable quality options. initView reads the stream addresses, title and cover URL from the
 * launching intent and sets up the player and its rotation helper. It then calls initTransition,
 * which either starts playback at once or waits for the shared-element enter transition to end.
 * Lifecycle callbacks pause, resume and release the player, and onBackPressed releases every video
 * before closing through the shared-element return or a short fade.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.transition.Transition
import android.transition.Transition.TransitionListener
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.zenbeno.aep.tyut.Base.Base2Activity
import com.zenbeno.sep.R
import com.zenbeno.sep.Views.SampleVideo
import com.zenbeno.sep.model.SwitchVideoModel
import kotlinx.android.synthetic.main.activity_live_horizontal_screen_page.*

class LiveHorizontalScreenPageActivity : Base2Activity() {
    // Created in initView once the player is configured and released in onDestroy; it stays null
    // if setup throws before it is created.
    var orientationUtils: OrientationUtils? = null
    // Shared-element name given to the player; the launching activity must use the same name for
    // the enter transition to match.
    val IMG_TRANSITION = "IMG_TRANSITION"
    // Intent extra key read in onCreate to decide whether a shared-element transition is in use.
    val TRANSITION = "TRANSITION"
    private var isTransition = false
    private var transition: Transition? = null

    private var source1rtmp = ""
    private var source2rtmp = ""

    private var title = ""
    private var urliamgg: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_horizontal_screen_page)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // A missing extra defaults to false, so initTransition starts playback straight away and
        // onBackPressed uses the delayed fade exit.
        isTransition = intent.getBooleanExtra(TRANSITION, false)
    }

    override fun initView() {



        try {
            // A missing source1, source2 or title extra makes its non-null assignment throw, and
            // the catch then skips the rest of the player setup.
            source1rtmp = intent.getStringExtra("source1")
            source2rtmp = intent.getStringExtra("source2")
            title = intent.getStringExtra("title")
            // Appending an empty string turns a missing cover URL into the text "null" instead of
            // throwing.
            urliamgg = intent.getStringExtra("urliamgg") + ""
            Log.e("source1", "initView: " + source1rtmp)
            Log.e("source2", "initView: " + source2rtmp)

            val source1 = SwitchVideoModel("普通", source1rtmp)
            val source2 = SwitchVideoModel("清晰", source2rtmp)

            // List order sets the option order in the player: source1 first, source2 second.
            val list = java.util.ArrayList<SwitchVideoModel>()
            list.add(source1)
            list.add(source2)
            videoPlayer.setUp(list, true, title)
            // 增加title
            videoPlayer.titleTextView.visibility = View.VISIBLE

            // 设置返回键
            videoPlayer.backButton.visibility = View.VISIBLE
            // 设置旋转
            orientationUtils = OrientationUtils(this, videoPlayer)
            // The helper ignores the system auto-rotate setting and only switches to landscape.
            orientationUtils!!.setRotateWithSystem(false)
            orientationUtils!!.setOnlyRotateLand(true)
            //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
            videoPlayer.fullscreenButton.setOnClickListener(View.OnClickListener {
                // 直接横屏
                orientationUtils!!.resolveByClick()
            })
            videoPlayer.fullscreenButton.visibility = View.INVISIBLE
            //设置返回按键功能
            videoPlayer.setIsTouchWiget(true)
            // A view holds one click listener, so whichever of this listener and the one in
            // initClick is set last replaces the other.
            videoPlayer.backButton.setOnClickListener(View.OnClickListener { onBackPressed() })

            val imageView = ImageView(this)
            loadCover(imageView, urliamgg)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            videoPlayer.thumbImageView = imageView
            videoPlayer.backButton.visibility = View.VISIBLE
            initTransition()
        }catch (e : Exception){

        }
    }

    override fun initClick() {
        videoPlayer.backButton.setOnClickListener(View.OnClickListener { finish() })
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (orientationUtils != null) orientationUtils!!.releaseListener()
    }

    override fun onBackPressed() {
        videoPlayer.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
        // The shared-element path returns at once; the other path waits 500 ms, then finishes with
        // a fade animation in place of the default one.
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed()
        } else {
            Handler().postDelayed({
                finish()
                overridePendingTransition(
                    R.anim.abc_fade_in,
                    R.anim.abc_fade_out
                )
            }, 500)
        }
    }

    private fun initTransition() {
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Holds the enter animation until the transition name and end listener are in place,
            // then lets it run; in this branch playback begins only in onTransitionEnd.
            postponeEnterTransition()
            ViewCompat.setTransitionName(
                videoPlayer,
                IMG_TRANSITION
            )
            addTransitionListener()
            startPostponedEnterTransition()
        } else {
            videoPlayer.startPlayLogic()
        }
    }

    private fun addTransitionListener(): Boolean {
        // Returns true when the window has a shared-element enter transition and a listener was
        // attached; that listener starts playback and removes itself when the transition ends.
        transition = window.sharedElementEnterTransition
        if (transition != null) {
            transition!!.addListener(object : TransitionListener {
                override fun onTransitionEnd(transition: Transition?) {
                    videoPlayer.startPlayLogic()
                    transition!!.removeListener(this)
                }

                override fun onTransitionStart(transition: Transition?) {}
                override fun onTransitionCancel(transition: Transition?) {}
                override fun onTransitionPause(transition: Transition?) {}
                override fun onTransitionResume(transition: Transition?) {}
            })
            return true
        }
        return false
    }

    private fun loadCover(imageView: ImageView, url: String) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.mipmap.bg_edu_item)
        // Shows the bundled placeholder at once, then Glide replaces it with the image at url, or
        // keeps the same drawable on error. frame takes microseconds, so 3000000 asks for the
        // frame 3 seconds in when url is a video.
        Glide.with(applicationContext)
            .setDefaultRequestOptions(
                RequestOptions()
                    .frame(3000000)
                    .centerCrop()
                    .error(R.mipmap.bg_edu_item)
                    .placeholder(R.mipmap.bg_edu_item)
            )
            .load(url)
            .into(imageView)
    }
}
