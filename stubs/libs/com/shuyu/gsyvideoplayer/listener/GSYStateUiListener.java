// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
