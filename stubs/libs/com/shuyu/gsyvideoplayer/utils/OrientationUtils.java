// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer): turns the activity between portrait and landscape on click.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private Activity activity;
    private final StandardGSYVideoPlayer player;
    private boolean onlyRotateLand;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    /** Rotation by the device sensor: not followed by this stand-in, turns come from resolveByClick only. */
    public void setRotateWithSystem(boolean rotateWithSystem) {}

    public void setOnlyRotateLand(boolean onlyRotateLand) { this.onlyRotateLand = onlyRotateLand; }

    public void resolveByClick() {
        if (activity == null) return;
        boolean toLand = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        activity.setRequestedOrientation(!toLand ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : onlyRotateLand ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        player.setIfCurrentIsFullscreen(toLand);
    }

    public void releaseListener() { activity = null; }
}
