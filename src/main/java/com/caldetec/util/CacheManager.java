/*
 * Stores string values in one private SharedPreferences file, each paired with a second entry
 * holding its write time, so reads can reject values older than a caller-given age. putCached
 * writes both entries together, getCached checks them, and clearAll removes both. getCacheSize
 * adds that file's size to the recursive byte count of a cache directory, and creates that
 * directory as a side effect.
 */
package com.caldetec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.caldetec.codec.StringDecoder;

import java.io.File;

public final class CacheManager {
    private static final String prefsName = StringDecoder.decode("");
    private static final String timeKeySuffix = StringDecoder.decode("");

    /**
     * Returns null when the key is absent or stale, and a maxAgeMs of zero or less skips the age
     * check. For example, a value written at 1000 and read at 6000 with maxAgeMs 4000 has an age
     * of 5000, which is over 4000, so null comes back. An age exactly equal to maxAgeMs still
     * returns the value.
     */
    public static String getCached(Context context, String key, long maxAgeMs) {
        SharedPreferences prefs = getPrefs(context);
        String value = prefs.getString(key, null);
        if (value == null) return null;
        if (maxAgeMs > 0) {
            // A missing timestamp reads as 0, so the age equals the current epoch time and any
            // positive limit treats the value as expired.
            long putTime = prefs.getLong(key + timeKeySuffix, 0);
            if (System.currentTimeMillis() - putTime > maxAgeMs) return null;
        }
        return value;
    }

    public static void putCached(Context context, String key, String value) {
        // Value and time go through one editor and one apply, so they are committed together;
        // apply writes to disk asynchronously.
        getPrefs(context).edit()
                .putString(key, value)
                .putLong(key + timeKeySuffix, System.currentTimeMillis())
                .apply();
    }

    public static void clearAll(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    /**
     * 获取缓存文件夹大小
     */
    public static long getCacheSize(Context context) {
        // 获取SharedPreferences文件路径
        File prefsFile = new File(
            context.getFilesDir().getParent() + StringDecoder.decode("") + prefsName + StringDecoder.decode(""));
        long size = prefsFile.exists() ? prefsFile.length() : 0;

        // 获取外部存储目录
        File externalDir = Environment.getExternalStorageDirectory();
        File cacheDir = new File(externalDir, StringDecoder.decode(""));
        if (!cacheDir.exists()) {
            boolean created = cacheDir.mkdirs();
            Log.d(StringDecoder.decode(""), 
                  StringDecoder.decode("") + cacheDir.getAbsolutePath() + StringDecoder.decode("") + created);
        }

        // 如果无法访问外部存储，使用内部缓存
        if (!cacheDir.exists() || !cacheDir.canWrite()) {
            cacheDir = new File(context.getCacheDir(), StringDecoder.decode(""));
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }

        if (cacheDir.exists()) {
            size += getExternalCacheDirSize(cacheDir);
        }
        return size;
    }

    private static long getExternalCacheDirSize(File dir) {
        if (dir == null) return 0;
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, which counts as zero
        // bytes.
        if (files == null) return 0;
        for (File file : files) {
            if (file.isDirectory()) size += getExternalCacheDirSize(file);
            else size += file.length();
        }
        return size;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
