/*
 * Main-thread half of BitmapDecodeRunnable that puts the decoded bitmap on its ImageView.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

final class ImageSetRunnable implements Runnable {

    private final Uri uri;
    private final Bitmap bitmap;
    private final ImageView view;
    private final BitmapDecodeRunnable owner;

    ImageSetRunnable(BitmapDecodeRunnable owner, Uri uri, ImageView view, Bitmap bitmap) {
        this.owner = owner;
        this.uri = uri;
        this.view = view;
        this.bitmap = bitmap;
    }

    /**
     * The tag check matters for recycled views: if the view was bound to another URI while
     * decoding ran, the old bitmap is dropped. A null bitmap from a failed decode is skipped as
     * well.
     */
    @Override
    public final void run() {
        // Only apply if the view still shows the same image
        if (uri.equals(view.getTag()) && bitmap != null) view.setImageBitmap(bitmap);
    }
}
