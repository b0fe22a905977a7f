package com.zenbeno.sep.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import java.io.File;

/** 缓存大小、清理缓存、版本名 */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) {
        return Formatter.formatFileSize(context, size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static long size(File f) {
        File[] l = f == null ? null : f.listFiles();
        if (l == null) return f == null ? 0 : f.length();
        long s = 0;
        for (File x : l) s += size(x);
        return s;
    }

    private static void clear(File f) {
        File[] l = f == null ? null : f.listFiles();
        if (l != null) for (File x : l) { clear(x); x.delete(); }
    }
}
