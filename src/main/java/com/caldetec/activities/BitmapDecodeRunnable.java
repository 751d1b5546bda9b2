/*
 * Background task that decodes a downsampled preview of a content URI and posts it to the main
 * thread through ImageSetRunnable. The stream is opened twice: first to read only the image
 * bounds, then to decode with the chosen sample size. Any exception leaves the bitmap null, and
 * ImageSetRunnable then skips it.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

final class BitmapDecodeRunnable implements Runnable {

    private final Uri uri;
    private final int size;
    private final ImageView view;
    private final ChatActivity activity;

    BitmapDecodeRunnable(ChatActivity activity, Uri uri, int size, ImageView view) {
        this.activity = activity;
        this.uri = uri;
        this.size = size;
        this.view = view;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream is = activity.getContentResolver().openInputStream(uri);
            if (is != null) {
                BitmapFactory.decodeStream(is, null, options);
                is.close();
            }

            // Double the sample size while the longer side stays at or above the target size
            int sampleSize = 1;
            // Example: a longest side of 4000 with size 500 doubles through 2, 4 and 8, then stops
            // because 4000/16 = 250 is below 500, so sampleSize 8 decodes the side at 500.
            int maxDimension = Math.max(options.outWidth, options.outHeight);
            while (maxDimension / (sampleSize << 1) >= size) sampleSize <<= 1;

            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            is = activity.getContentResolver().openInputStream(uri);
            if (is != null) {
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
            }
        } catch (Exception ignored) {
        }
        // Posted even when decoding failed, in which case the bitmap is null.
        activity.mainHandler.post(new ImageSetRunnable(this, uri, view, bitmap));
    }
}
