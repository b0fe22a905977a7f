/*
 * Saves and reads app values such as login tokens, profile fields, course ids and flags as
 * key/value pairs in one private SharedPreferences file named by APPNAME. Every method reopens
 * that file from the Context it is given, so all callers see the same values. Writers call
 * commit(), which saves to disk before returning. The named getters wrap getString(context, key)
 * with fixed key strings, so a value counts as set only if it was written under exactly that key.
 */
package com.zenbeno.sep.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    /**
     * Every method uses this file name; changing it points all reads at a different, empty file,
     * so stored tokens and ids would look unset.
     */
    public static final String APPNAME = "huichenglove";

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit() returns whether the write succeeded, but that result is dropped here and in the
        // other writers.
        editor.commit();
    }

    /**
     * Removes every key in the file at once, so afterwards each named getter returns "" and getInt
     * returns 0.
     */
    public static void clearSp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public static String getString(Context context, String key) {
        // Any exception, such as a ClassCastException when the key holds a non-string value,
        // becomes "", so callers cannot tell a failure from an absent key.
        try {
            SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
            return preferences.getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent, so an unset key and a stored 0 look the same.
        return preferences.getInt(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * This overload has no try/catch, so a non-string value under the key throws instead of
     * falling back to defaultValue.
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Named getters use the two-argument getString, so they return "" when the key is unset or
     * unreadable and never throw for a type mismatch.
     */
    public static String getUserPhone(Context context) {
        return getString(context, "userPhone");
    }

    public static String getToken(Context context) {
        return getString(context, "token");
    }

    public static String getrefreshToken(Context context) {
        return getString(context, "refreshToken");
    }

    public static String gettokenType(Context context) {
        return getString(context, "tokenType");
    }

    public static String getUserId(Context context) {
        return getString(context, "userId");
    }

    public static String getName(Context context) {
        return getString(context, "name");
    }

    public static String getSchoolName(Context context) {
        // The key is all lowercase even though the method name is not; a writer that uses
        // "schoolName" would leave this getter returning "".
        return getString(context, "schoolname");
    }

    public static String getAvatar(Context context) {
        return getString(context, "avatar");
    }

    public static String getworkDescribe(Context context) {
        return getString(context, "workDescribe");
    }
    public static String getfirst(Context context) {
        return getString(context, "first");
    }

    public static String getProfessionId(Context context) {
        return getString(context, "professionId");
    }

    public static String getProfessionName(Context context) {
        return getString(context, "professionName");
    }

    public static String getCourseInfoId(Context context) {
        return getString(context, "courseInfoId");
    }

    public static String getJieDuanCeYanCourseId(Context context) {
        return getString(context, "jieDuanCeYanCourseId");
    }

    public static String getTiKuCeYanCourseId(Context context) {
        return getString(context, "tiKuCeYanCourseId");
    }
    public static String getTiKuLianXiCourseId(Context context) {
        return getString(context, "tiKuLianXiCourseId");
    }
    public static String getCourseInfoName(Context context) {
        return getString(context, "courseInfoName");
    }

    public static String getVerifyStatus(Context context) {
        // The key is uppercase, unlike the other camelCase keys, and must be written with that
        // exact spelling.
        return getString(context, "VERIFY_STATUS");
    }

    public static String getSearch(Context context) {
        return getString(context, "search");
    }

    /**
     * Each clear method removes only its single key and leaves the others in place.
     */
    public static void clearuserPhone(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("userPhone");
        editor.commit();
    }

    public static void clearworkDescribe(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("workDescribe");
        editor.commit();
    }

    public static void clearPasswordstring(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // No getter in this class reads "password"; this method only removes it.
        editor.remove("password");
        editor.commit();
    }
}
