/*
 * Sets a freshly decoded bitmap on a view when run; AssetBitmapLoadTask posts it to the main
 * looper so the view is updated on the UI thread rather than on the loading thread.
 */
package com.caldetec.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class UiBitmapTask implements Runnable {
    private final AssetBitmapLoadTask parentTask;
    private final ImageView imageView;
    private final Bitmap bitmap;

    UiBitmapTask(AssetBitmapLoadTask parentTask, ImageView imageView, Bitmap bitmap) {
        this.parentTask = parentTask;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.imageView.setImageBitmap(this.bitmap);
    }
}
