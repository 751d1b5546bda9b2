/*
 * Runs on the network pool: downloads the url, stores the bitmap in memoryCache and posts a
 * PostBitmapTask to the main thread with radius 8.0. On failure nothing is posted, so the view
 * stays cleared and the callback is not called.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** 后台加载图片，写入内存缓存后回到主线程显示。 */
final class FetchTask implements Runnable {
    private final String url;
    private final ImageView targetView;
    private final float cornerRadius;
    private final SizeCallback callback;

    FetchTask(String url, ImageView targetView, SizeCallback callback) {
        this.url = url; this.targetView = targetView;
        this.cornerRadius = 8.0f; this.callback = callback;
    }

    @Override
    public final void run() {
        Bitmap bitmap = ImageLoader.fetchBitmap(url);
        if (bitmap == null) return;
        ImageLoader.memoryCache.put(url, bitmap);
        // 回到主线程绑定到 ImageView
        ImageLoader.mainHandler.post(new PostBitmapTask(this, url, targetView, bitmap, cornerRadius, callback));
    }
}
