/*
 * Background load of one image by path: fetches it with ImageLoader.fetchBitmap, stores it in
 * memoryCache under the path, then posts DisplayTask to show it.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class FileLoadTask implements Runnable {

    private final String path;
    private final LoadCallback callback;
    private final ImageView view;
    private final float scale;
    private final boolean animate;

    FileLoadTask(String path, LoadCallback callback, ImageView view, float scale, boolean animate) {
        this.path = path;
        this.callback = callback;
        this.view = view;
        this.scale = scale;
        this.animate = animate;
    }

    @Override
    public final void run() {
        Bitmap bitmap = ImageLoader.fetchBitmap(path);
        // On failure nothing is cached and the view is left as is; the callback, if present, still
        // gets onLoaded.
        if (bitmap == null) {
            if (callback != null) {
                ImageLoader.mainHandler.post(new FailureCallbackTask(this, callback));
            }
            return;
        }
        // The path serves as both cache key and view tag, which DisplayTask compares against the
        // view's current tag.
        ImageLoader.memoryCache.put(path, bitmap);
        ImageLoader.mainHandler.post(new DisplayTask(this, path, view, bitmap, scale, animate, callback));
    }
}
