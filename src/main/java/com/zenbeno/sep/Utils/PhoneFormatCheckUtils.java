package com.zenbeno.sep.Utils;

public class PhoneFormatCheckUtils {
    /** 大陆手机号：1 开头，第二位 3-9，共 11 位数字 */
    public static boolean isChinaPhoneLegal(String str) {
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }
}
