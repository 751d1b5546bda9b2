/*
 * Background job that decodes an image from a content Uri and shrinks it by a power of two toward
 * a maximum size. It then posts the bitmap back through the activity's handler. SetBitmapTask
 * applies the bitmap only if the ImageView still carries this Uri as its tag.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

final class LoadImageTask
        implements Runnable {

    LoadImageTask(PostDetailActivity postdetailactivity, Uri uri1, int i, ImageView imageview) {
        activity = postdetailactivity;
        uri = uri1;
        maxSize = i;
        imageView = imageview;
    }

    public final void run() {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream is = activity.getContentResolver().openInputStream(uri);
            if (is != null) {
                BitmapFactory.decodeStream(is, null, options);
                is.close();
            }
            int scale = 1;
            // Doubles the sample size while halving once more would still reach maxSize. E.g. 4000
            // px with maxSize 1000 gives 4000/2 = 2000 (scale 2), then 4000/4 = 1000 (scale 4),
            // then 4000/8 = 500 stops, so the result is 1000 px.
            while (Math.max(options.outWidth, options.outHeight) / (scale * 2) >= maxSize) {
                scale *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            is = activity.getContentResolver().openInputStream(uri);
            if (is != null) {
                bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
                is.close();
            }
        } catch (Exception e) {
        }
        // The task is posted even when decoding failed; SetBitmapTask ignores a null bitmap.
        activity.handler.post(new SetBitmapTask(this, uri, imageView, bitmap));
    }

    private final PostDetailActivity activity;
    private final Uri uri;
    private final ImageView imageView;
    private final int maxSize;

}
