/*
 * Loads an image from the app's assets on whatever thread runs it and shows it in the given view.
 * If the image cannot be opened, read or decoded, the view is hidden instead.
 */
package com.caldetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

final class AssetBitmapLoader implements Runnable {
    private final Context context;
    private final String path;
    private final ImageView imageView;

    AssetBitmapLoader(Context context, String path, ImageView imageView) {
        this.context = context;
        this.path = path;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            // Any failure to open or read the asset falls to the catch block, which hides the
            // view.
            InputStream is = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // Visibility is set on both outcomes, so the view always matches the result of the
            // last load.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            imageView.setVisibility(View.GONE);
        }
    }
}
