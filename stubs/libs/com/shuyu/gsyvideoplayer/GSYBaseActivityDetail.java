// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer): an activity with a detail player set up from getGSYVideoOptionBuilder().
package com.shuyu.gsyvideoplayer;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Unlike the library's base activity, this stub has no pause, resume, back-press or rotation
 * handling; it only sets up and releases the player.
 */
public abstract class GSYBaseActivityDetail<T extends StandardGSYVideoPlayer> extends AppCompatActivity implements VideoAllCallBack {
    protected boolean isPlay;
    protected OrientationUtils orientationUtils;

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideoBuilderMode() {
        T player = getGSYVideoPlayer();
        if (orientationUtils == null) orientationUtils = new OrientationUtils(this, player);
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(player);
        player.getFullscreenButton().setOnClickListener(v -> clickForFullScreen());
    }

    @Override public void onPrepared(String url, Object... objects) { isPlay = true; }

    @Override public void onAutoComplete(String url, Object... objects) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlay) getGSYVideoPlayer().release();
        if (orientationUtils != null) orientationUtils.releaseListener();
    }
}
