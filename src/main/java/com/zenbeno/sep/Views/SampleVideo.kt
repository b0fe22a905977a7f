/*
 * Video player that keeps a list of named sources and shows the current name in a white label at
 * the top end corner. Tapping the label loads the next source, wrapping round, and resumes at the
 * old position if playback was on.
 */
package com.zenbeno.sep.Views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.zenbeno.sep.model.SwitchVideoModel

//可在几个播放源之间切换的播放器，右上角显示当前源名称，点击切到下一个
class SampleVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {
    private var urls: List<SwitchVideoModel> = emptyList()
    private var source = 0
    private val switchView = TextView(context)

    init {
        switchView.setTextColor(Color.WHITE)
        switchView.setOnClickListener { switchSource() }
        addView(switchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    /**
     * Needs a non-empty list. The first entry is loaded and labelled, and the index is reset so
     * switching starts from it.
     */
    fun setUp(list: List<SwitchVideoModel>, cacheWithPlay: Boolean, title: String): Boolean {
        urls = list
        source = 0
        switchView.text = list[0].name
        return setUp(list[0].url, cacheWithPlay, title)
    }

    //换源后从原位置继续播放
    private fun switchSource() {
        // State and position are read first, while they still describe the old source.
        val playing = currentState == CURRENT_STATE_PLAYING
        val position = currentPositionWhenPlaying
        // With three sources, index 2 wraps to 0.
        source = (source + 1) % urls.size
        switchView.text = urls[source].name
        setUp(urls[source].url, true, mTitle)
        if (playing) {
            startPlayLogic()
            seekTo(position.toLong())
        }
    }
}
