// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer): options that build() puts on a player.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private View thumb;
    private String url, title;
    private boolean cacheWithPlay, touchWidget = true, looping;
    private GSYStateUiListener stateUiListener;
    private VideoAllCallBack callBack;

    public GSYVideoOptionBuilder setThumbImageView(View view) { thumb = view; return this; }

    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) { cacheWithPlay = cache; return this; }

    public GSYVideoOptionBuilder setVideoTitle(String title) { this.title = title; return this; }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean touch) { touchWidget = touch; return this; }

    public GSYVideoOptionBuilder setLooping(boolean looping) { this.looping = looping; return this; }

    public GSYVideoOptionBuilder setGSYStateUiListener(GSYStateUiListener l) { stateUiListener = l; return this; }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack c) { callBack = c; return this; }

    // Full-screen window options: this stand-in plays in place and has no full-screen window.
    public GSYVideoOptionBuilder setRotateViewAuto(boolean auto) { return this; }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) { return this; }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean show) { return this; }

    public GSYVideoOptionBuilder setNeedLockFull(boolean need) { return this; }

    public void build(StandardGSYVideoPlayer player) {
        if (thumb != null) player.setThumbImageView(thumb);
        player.setIsTouchWiget(touchWidget);
        player.setLooping(looping);
        player.setGSYStateUiListener(stateUiListener);
        player.setVideoAllCallBack(callBack);
        player.setUp(url, cacheWithPlay, title);
    }
}
