/*
 * Stores and reads raw image bytes in a subfolder of the app cache directory, one file per URL,
 * named after the URL's hash code. get and put use the same fileFor path, so a later get returns
 * what put wrote. Both return at once for null or empty URLs.
 */
package com.caldetec.util;

import android.content.Context;

import com.caldetec.codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片原始字节的磁盘缓存，文件名由 url 的哈希得到。
 */
public final class ImageDiskCache {

    private static File fileFor(Context context, String url) {
        File dir = new File(context.getCacheDir(), StringDecoder.decode(""));
        if (!dir.exists()) dir.mkdirs();
        // Integer.toHexString treats a negative hash as unsigned, so a hash of -1 gives
        // "ffffffff".
        return new File(dir, Integer.toHexString(url.hashCode()) + StringDecoder.decode(""));
    }

    // 读取缓存，没有或读取失败时返回 null
    public static byte[] get(Context context, String url) {
        if (url == null || url.isEmpty()) return null;
        File file = fileFor(context, url);
        if (!file.exists()) return null;
        try {
            InputStream is = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            return baos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    // 写入缓存，失败时忽略
    public static void put(Context context, String url, byte[] data) {
        if (url == null || url.isEmpty() || data == null) return;
        FileOutputStream fos = null;
        File file = null;
        try {
            file = fileFor(context, url);
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.close();
        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            // Deleting the file after a failed write keeps get from returning a partly written
            // file as if it were complete.
            if (file != null) file.delete();
        }
    }
}
