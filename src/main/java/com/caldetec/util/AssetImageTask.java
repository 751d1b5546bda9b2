/*
 * Decodes a named asset into a bitmap and shows it in the given view, hiding the view when the
 * asset can't be opened or decoded. All work happens on the thread that runs it; BadgeImageSetter
 * posts it to the view's own queue, so the view is touched on the UI thread.
 */
package com.caldetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

final class AssetImageTask implements Runnable {
    private final Context context;
    private final String assetName;
    private final ImageView imageView;

    AssetImageTask(Context context, String assetName, ImageView imageView) {
        this.context = context;
        this.assetName = assetName;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        try {
            InputStream stream = this.context.getAssets().open(this.assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap == null) {
                this.imageView.setVisibility(View.GONE);
                return;
            }
            this.imageView.setImageBitmap(bitmap);
            this.imageView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
            this.imageView.setVisibility(View.GONE);
        }
    }
}
