/*
 * Main-thread step after a file load: applies the bitmap through
 * ImageLoader.applyBitmapWithOptions only if the view's tag still equals the load key, then
 * notifies the callback.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class DisplayTask implements Runnable {

    private final FileLoadTask task;
    private final String key;
    private final ImageView view;
    private final Bitmap bitmap;
    private final float scale;
    private final boolean animate;
    private final LoadCallback callback;

    DisplayTask(FileLoadTask task, String key, ImageView view, Bitmap bitmap, float scale, boolean animate, LoadCallback callback) {
        this.task = task;
        this.key = key;
        this.view = view;
        this.bitmap = bitmap;
        this.scale = scale;
        this.animate = animate;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (key.equals(view.getTag())) {
            ImageLoader.applyBitmapWithOptions(view, key, bitmap, scale, animate);
        }
        // The callback fires even when the tag no longer matches, so callers learn the load
        // finished either way.
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
