/*
 * Loads the bitmap for one viewer index and always hands the result, null included, to a
 * BitmapShowTask on the UI thread, which decides whether that index is still current and what to
 * show.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;

final class BitmapPrefetchTask implements Runnable {
    private final ViewImageActivity viewer;
    private final String url;
    private final int index;

    BitmapPrefetchTask(ViewImageActivity viewer, String url, int index) {
        this.viewer = viewer;
        this.url = url;
        this.index = index;
    }

    @Override public void run() {
        final Bitmap bitmap = ViewImageActivity.loadBitmap(viewer, url);
        viewer.runOnUiThread(new BitmapShowTask(this, index, bitmap, url));
    }

    static ViewImageActivity getViewer(BitmapPrefetchTask task) {
        return task.viewer;
    }
}
