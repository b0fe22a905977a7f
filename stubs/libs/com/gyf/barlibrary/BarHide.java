// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): maps onto com.gyf.immersionbar.BarHide.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR
}
