/*
 * Bitmap LRU cache measured in kilobytes: each entry counts its byte count divided by 1024.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Bitmap LRU 缓存,重写sizeOf */
final class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache(int maxSize) { super(maxSize); }
    @Override protected final int sizeOf(String key, Bitmap bitmap) { return bitmap.getByteCount() / 1024; }
}
