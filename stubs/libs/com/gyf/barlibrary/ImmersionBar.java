// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): collects the settings and applies them with com.gyf.immersionbar 3.x on init().
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {
    private final Activity activity;
    private int titleBarId;
    private Boolean keyboardEnable;
    private BarHide barHide;

    private ImmersionBar(Activity activity) { this.activity = activity; }

    public static ImmersionBar with(Activity activity) { return new ImmersionBar(activity); }

    public ImmersionBar titleBar(int viewId) { titleBarId = viewId; return this; }

    public ImmersionBar keyboardEnable(boolean enable) { keyboardEnable = enable; return this; }

    public ImmersionBar hideBar(BarHide hide) { barHide = hide; return this; }

    public void init() {
        com.gyf.immersionbar.ImmersionBar bar = com.gyf.immersionbar.ImmersionBar.with(activity);
        if (titleBarId != 0) bar.titleBar(titleBarId);
        if (keyboardEnable != null) bar.keyboardEnable(keyboardEnable);
        if (barHide != null) bar.hideBar(com.gyf.immersionbar.BarHide.valueOf(barHide.name()));
        bar.init();
    }

    /** 3.x releases an activity's bar by itself when the activity is destroyed. */
    public void destroy() {}
}
