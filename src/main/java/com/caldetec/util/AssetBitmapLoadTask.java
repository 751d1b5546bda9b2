/*
 * Loads an asset bitmap off the main thread for ImageLoader2. It stores the bitmap in the shared
 * imageCache under its identifier, then posts a UiBitmapTask to the main handler to display it.
 */
package com.caldetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

final class AssetBitmapLoadTask implements Runnable {
    private final Context context;
    private final String imageIdentifier;
    private final ImageView imageView;

    AssetBitmapLoadTask(Context context, String imageIdentifier, ImageView imageView) {
        this.context = context;
        this.imageIdentifier = imageIdentifier;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Any failure to open or decode leaves bitmap null, so nothing is cached or posted and the
        // view keeps whatever it showed before.
        Bitmap bitmap = null;
        try {
            InputStream stream = this.context.getAssets().open(this.imageIdentifier);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (Exception ignored) {
        }
        if (bitmap == null)
            return;
        // Caching before posting means a later loadImage call for the same identifier takes the
        // cached path instead of starting another thread.
        ImageLoader2.imageCache.put(this.imageIdentifier, bitmap);
        ImageLoader2.mainHandler.post(new UiBitmapTask(this, this.imageView, bitmap));
    }
}
