package com.zenbeno.sep.Views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.zenbeno.sep.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

//播放结束时显示的遮罩，ll_replay 点击重播
class LiveCompleteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {
    private var controlWrapper: ControlWrapper? = null

    init {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.layout_live_complete_view, this, true)
        findViewById<View>(R.id.ll_replay).setOnClickListener { controlWrapper?.replay(true) }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        visibility = if (playState == VideoView.STATE_PLAYBACK_COMPLETED) VISIBLE else GONE
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}
    override fun onPlayerStateChanged(playerState: Int) {}
    override fun setProgress(duration: Int, position: Int) {}
    override fun onLockStateChanged(isLocked: Boolean) {}
}
