/*
 * Background step that scales a bitmap to the target size, rounds its corners when the radius is
 * positive, stores the result in processedCache under cacheKey, then posts ImageSetTask so the
 * main thread shows it only if the view still carries the same tag.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapScaleTask implements Runnable {

    private final Bitmap bitmap;
    private final int targetWidth;
    private final int targetHeight;
    private final float blurRadius;
    private final float scale;
    private final String cacheKey;
    private final String tag;
    private final ImageView view;

    BitmapScaleTask(Bitmap bitmap, int targetWidth, int targetHeight, float blurRadius, float scale, String cacheKey, String tag, ImageView view) {
        this.bitmap = bitmap;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.blurRadius = blurRadius;
        this.scale = scale;
        this.cacheKey = cacheKey;
        this.tag = tag;
        this.view = view;
    }

    @Override
    public final void run() {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        // A radius of 0 or below skips rounding; otherwise it is multiplied by scale, e.g. 4 with
        // scale 2.5 gives 10.
        if (!(blurRadius <= 0.0f)) {
            scaled = ImageLoader.toRoundedCorners(scaled, blurRadius * scale);
        }
        // Cached before posting, so the work is kept even when the view has since moved to another
        // tag.
        ImageLoader.processedCache.put(cacheKey, scaled);
        ImageLoader.mainHandler.post(new ImageSetTask(this, tag, view, scaled));
    }
}
