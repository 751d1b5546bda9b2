/*
 * Loads a bitmap for a side view, caches it under its URL, and posts an ImageApplyTask to the UI
 * thread. Unlike the prefetch path, a null result ends the task with no cache entry and no UI
 * update.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageLoadTask implements Runnable {
    private final ViewImageActivity viewer;
    private final String url;
    private final ImageView target;
    private final int index;

    ImageLoadTask(ViewImageActivity viewer, String url, ImageView target, int index) {
        this.viewer = viewer;
        this.url = url;
        this.target = target;
        this.index = index;
    }

    @Override public void run() {
        final Bitmap bitmap = ViewImageActivity.loadBitmap(viewer, url);
        if (bitmap == null) return;
        ViewImageActivity.bitmapCache.put(url, bitmap);
        viewer.runOnUiThread(new ImageApplyTask(this, target, index, bitmap));
    }

    static ViewImageActivity getViewer(ImageLoadTask task) {
        return task.viewer;
    }
}
