/*
 * Applies a bitmap decoded by LoadImageTask only if the ImageView is still tagged with the same
 * Uri, so a reused view never shows a stale image. Null bitmaps are skipped.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

final class SetBitmapTask
        implements Runnable {

    SetBitmapTask(LoadImageTask loadimagetask, Uri uri1, ImageView imageview, Bitmap bitmap1) {
        task = loadimagetask;
        uri = uri1;
        imageView = imageview;
        bitmap = bitmap1;
    }

    public final void run() {
        if (uri.equals(imageView.getTag()) && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private final LoadImageTask task;
    private final Uri uri;
    private final ImageView imageView;
    private final Bitmap bitmap;
}
