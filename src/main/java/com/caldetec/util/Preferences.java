/*
 * Wraps one private SharedPreferences file, whose name is fixed when the class loads, with typed
 * get and put helpers and getters for fixed keys. Every access goes through getPrefs, which looks
 * the file up by that name on each call. String and int writes use commit, which writes to disk
 * synchronously and blocks the caller. Boolean and long writes use apply, which updates memory at
 * once and queues the disk write.
 */
package com.caldetec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldetec.codec.StringDecoder;

public final class Preferences {

    private static final String PREF_NAME = StringDecoder.decode("");


    /**
     * Returns true only when the stored account string is non-null and has at least one character;
     * a missing key yields the empty default and so returns false.
     */
    public static boolean hasAccount(Context context) {
        String account = getString2(context, StringDecoder.decode(""), "");
        return account != null && account.length() > 0;
    }

    public static int getSavedCount(Context context) {
        return getInt2(context, StringDecoder.decode(""), 0);
    }

    public static String getSavedValue(Context context) {
        return getString2(context, StringDecoder.decode(""), "");
    }

    public static String getSavedText(Context context) {
        return getString2(context, StringDecoder.decode(""), "");
    }

    public static String getSavedString(Context context) {
        return getString2(context, StringDecoder.decode(""), "");
    }

    public static int getSavedInt(Context context) {
        return getInt2(context, StringDecoder.decode(""), 0);
    }



    public static void putString2(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString2(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putInt2(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt2(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putLong2(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Returns -1 when the key is absent, so callers cannot tell that case apart from a stored -1.
     */
    public static long getLong2(Context context, String key) {
        return getPrefs(context).getLong(key, -1);
    }

    /**
     * Removes six fixed keys in one edit and commits them together; other keys in the file stay.
     */
    public static void clearAll(Context context) {
        getPrefs(context).edit()
            .remove(StringDecoder.decode(""))
            .remove(StringDecoder.decode(""))
            .remove(StringDecoder.decode(""))
            .remove(StringDecoder.decode(""))
            .remove(StringDecoder.decode(""))
            .remove(StringDecoder.decode(""))
            .commit();
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

}
