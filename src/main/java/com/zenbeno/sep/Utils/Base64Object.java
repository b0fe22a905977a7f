package com.zenbeno.sep.Utils;

import android.util.Base64;

public class Base64Object {
    public static String stringToBase64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }
}
