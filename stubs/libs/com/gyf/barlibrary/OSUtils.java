// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): hands on to com.gyf.immersionbar.OSUtils.
package com.gyf.barlibrary;

public class OSUtils {
    public static boolean isEMUI3_0() { return com.gyf.immersionbar.OSUtils.isEMUI3_0(); }

    public static boolean isEMUI3_1() { return com.gyf.immersionbar.OSUtils.isEMUI3_1(); }
}
