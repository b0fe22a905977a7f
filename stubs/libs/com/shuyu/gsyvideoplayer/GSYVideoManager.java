// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer): knows the player that plays now.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<StandardGSYVideoPlayer> current = new WeakReference<>(null);

    public static void setCurrent(StandardGSYVideoPlayer player) { current = new WeakReference<>(player); }

    /**
     * Frees just the setCurrent player; the library frees its shared one.
     */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer p = current.get();
        if (p != null) p.release();
    }
}
