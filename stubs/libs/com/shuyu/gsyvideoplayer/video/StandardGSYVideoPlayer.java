// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer): a player view without a decoder; the media is ready at once and its
// position runs on the clock while playing. onAutoCompletion() is where the end of the media is reported.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PREPAREING = 1, CURRENT_STATE_PLAYING = 2,
            CURRENT_STATE_PAUSE = 5, CURRENT_STATE_AUTO_COMPLETE = 6, CURRENT_STATE_ERROR = 7;
    protected String mUrl, mTitle;
    private int state = CURRENT_STATE_NORMAL, duration;
    private long position, playingSince;
    private boolean looping, needAutoAdaptation, fullscreen;
    private VideoAllCallBack callBack;
    private GSYStateUiListener stateUiListener;
    private final FrameLayout thumb;
    private final TextView title;
    private final ImageView back, fullscreenButton, start;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        back = button(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        fullscreenButton = button(android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
        start = button(android.R.drawable.ic_media_play, Gravity.CENTER);
        start.setOnClickListener(v -> {
            if (state == CURRENT_STATE_PLAYING) onVideoPause();
            else if (state == CURRENT_STATE_PAUSE) onVideoResume();
            else startPlayLogic();
        });
    }

    private ImageView button(int icon, int gravity) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(icon);
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return v;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        this.title.setText(title);
        position = 0;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setState(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.setCurrent(this);
        position = 0;
        setState(CURRENT_STATE_PREPAREING);
        // Preparing finishes synchronously, so the state listener sees PREPAREING and then PLAYING
        // before startPlayLogic returns. GSYVideoPlayer prepares the media in the background and
        // reports onPrepared later.
        onPrepared();
    }

    /** The media is ready: playing starts. */
    public void onPrepared() {
        playingSince = SystemClock.uptimeMillis();
        setState(CURRENT_STATE_PLAYING);
        if (callBack != null) callBack.onPrepared(mUrl, mTitle, this);
    }

    /** The media has played to its end. */
    public void onAutoCompletion() {
        duration = getCurrentPositionWhenPlaying();
        position = duration;
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (callBack != null) callBack.onAutoComplete(mUrl, mTitle, this);
        if (looping) startPlayLogic();
    }

    public void onVideoPause() {
        if (state != CURRENT_STATE_PLAYING) return;
        position = getCurrentPositionWhenPlaying();
        setState(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        if (state != CURRENT_STATE_PAUSE) return;
        playingSince = SystemClock.uptimeMillis();
        setState(CURRENT_STATE_PLAYING);
    }

    public void seekTo(long msec) {
        position = msec;
        playingSince = SystemClock.uptimeMillis();
    }

    public void release() {
        position = 0;
        setState(CURRENT_STATE_NORMAL);
    }

    public int getCurrentPositionWhenPlaying() {
        return (int) (state == CURRENT_STATE_PLAYING ? position + SystemClock.uptimeMillis() - playingSince : position);
    }

    /**
     * This stays 0 until onAutoCompletion() first sets it from the elapsed position.
     * GSYVideoPlayer's getDuration() gives the media's length as soon as the media is prepared.
     */
    public int getDuration() { return duration; }

    public int getCurrentState() { return state; }

    private void setState(int s) {
        state = s;
        thumb.setVisibility(s == CURRENT_STATE_PLAYING || s == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        start.setImageResource(s == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (stateUiListener != null) stateUiListener.onStateChanged(s);
    }

    public boolean isIfCurrentIsFullscreen() { return fullscreen; }

    public void setIfCurrentIsFullscreen(boolean fullscreen) { this.fullscreen = fullscreen; }

    /**
     * This only clears the flag; there is no full-screen window to close and no orientation to
     * restore. In GSYVideoPlayer, leaving full screen takes the player back out of its full-screen
     * window.
     */
    public void onBackFullscreen() { fullscreen = false; }

    public TextView getTitleTextView() { return title; }

    public ImageView getBackButton() { return back; }

    public ImageView getFullscreenButton() { return fullscreenButton; }

    public View getStartButton() { return start; }

    public View getThumbImageView() { return thumb.getChildCount() > 0 ? thumb.getChildAt(0) : null; }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Touch gestures, the mobile-data tip and caching belong to a real media stack; not modelled here.
    public void setIsTouchWiget(boolean touch) {}

    public void setLooping(boolean looping) { this.looping = looping; }

    public void setNeedShowWifiTip(boolean show) {}

    public boolean isNeedAutoAdaptation() { return needAutoAdaptation; }

    public void setNeedAutoAdaptation(boolean adapt) { needAutoAdaptation = adapt; }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { this.callBack = callBack; }

    public void setGSYStateUiListener(GSYStateUiListener l) { stateUiListener = l; }
}
