// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer).
package com.shuyu.gsyvideoplayer.listener;

/**
 * The library declares many more callbacks than these two.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
