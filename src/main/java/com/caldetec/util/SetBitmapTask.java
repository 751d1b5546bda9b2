/*
 * Sets a given bitmap on a view when run; ImageLoader2 posts it to the main handler so a cached
 * bitmap is applied on the UI thread.
 */
package com.caldetec.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class SetBitmapTask implements Runnable {
    private final ImageView imageView;
    private final Bitmap bitmap;

    SetBitmapTask(ImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.imageView.setImageBitmap(this.bitmap);
    }
}
