/*
 * Runs on the main thread after FetchTask succeeds. It hands the bitmap to applyBitmapWithListener
 * only if the view's tag still holds this url, so a view recycled for another url during the
 * download keeps its new content.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class PostBitmapTask implements Runnable {
    private final String url;
    private final ImageView targetView;
    private final Bitmap bitmap;
    private final float cornerRadius;
    private final SizeCallback callback;

    PostBitmapTask(FetchTask fetchTask, String url, ImageView targetView, Bitmap bitmap, float cornerRadius, SizeCallback callback) {
        this.url = url; this.targetView = targetView;
        this.bitmap = bitmap; this.cornerRadius = cornerRadius; this.callback = callback;
    }

    @Override
    public final void run() {
        if (url.equals(targetView.getTag())) {
            ImageLoader.applyBitmapWithListener(targetView, url, bitmap, cornerRadius, callback);
        }
    }
}
