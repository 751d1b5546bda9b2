/*
 * LRU cache for processed bitmaps, sized in kilobytes; each entry weighs its byte count divided by
 * 1024.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.util.LruCache;

/** 处理后位图缓存，按 KB 计算大小，减少重复计算。 */
final class ProcessedBitmapCache extends LruCache<String, Bitmap> {
    ProcessedBitmapCache(int maxSize) { super(maxSize); }
    @Override protected final int sizeOf(String key, Bitmap bitmap) { return bitmap.getByteCount() / 1024; }
}
