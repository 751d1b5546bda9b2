/*
 * Background step that shapes a source bitmap one of two ways, stores it in processedCache under
 * cacheKey and posts DecodedSetTask to apply it on the main thread. With useSize it scales to
 * width by height and passes the result through ImageLoader.toCircle; otherwise it center-crops to
 * that size and rounds corners by blurRadius times scale.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class DecodeTask implements Runnable {

    private final boolean useSize;
    private final int width;
    private final int height;
    private final Bitmap source;
    private final float blurRadius;
    private final float scale;
    private final String cacheKey;
    private final String tag;
    private final ImageView view;

    DecodeTask(boolean useSize, int width, int height, Bitmap source, float blurRadius, float scale, String cacheKey, String tag, ImageView view) {
        this.useSize = useSize;
        this.width = width;
        this.height = height;
        this.source = source;
        this.blurRadius = blurRadius;
        this.scale = scale;
        this.cacheKey = cacheKey;
        this.tag = tag;
        this.view = view;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        if (useSize) {
            // Clamped to at least 1, since createScaledBitmap rejects zero or negative sizes; e.g.
            // 0 by 30 becomes 1 by 30.
            int w = Math.max(1, width);
            int h = Math.max(1, height);
            bitmap = ImageLoader.toCircle(Bitmap.createScaledBitmap(source, w, h, true));
        } else {
            // This branch passes width and height unclamped and calls toRoundedCorners even when
            // the radius is 0, unlike BitmapScaleTask.
            bitmap = ImageLoader.scaleCenterCrop(source, width, height);
            bitmap = ImageLoader.toRoundedCorners(bitmap, blurRadius * scale);
        }
        ImageLoader.processedCache.put(cacheKey, bitmap);
        ImageLoader.mainHandler.post(new DecodedSetTask(this, tag, view, bitmap));
    }
}
