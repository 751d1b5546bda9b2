package com.caldetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Runnable that loads an asset image and applies it to an ImageView.
 * The ImageView is hidden when the asset cannot be loaded.
 */
final class AssetImageLoader implements Runnable {
    private final Context context;
    private final String assetPath;
    private final ImageView target;

    AssetImageLoader(Context context, String assetPath, ImageView target) {
        this.context = context;
        this.assetPath = assetPath;
        this.target = target;
    }

    @Override
    public final void run() {
        // A missing asset, a read or decode error, or a null decode result all end at the GONE
        // line below, so the view is never left showing a stale image.
        try {
            InputStream is = context.getAssets().open(assetPath);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            if (bmp != null) {
                target.setImageBitmap(bmp);
                target.setVisibility(View.VISIBLE);
                return;
            }
        } catch (Exception ignored) { }
        // Reached only when the asset could not be read or did not decode into a bitmap.
        target.setVisibility(View.GONE);
    }
}
