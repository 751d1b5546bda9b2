/*
 * One-shot listener that waits for the view's next pre-draw pass, then hands the bitmap and the
 * view's measured size to ImageLoader.applyProcessedBitmap if the view still carries the same key.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final ImageView view;
    private final String key;
    private final Bitmap bitmap;
    private final float scale;
    private final boolean animate;

    PreDrawListener(ImageView view, String key, Bitmap bitmap, float scale, boolean animate) {
        this.view = view;
        this.key = key;
        this.bitmap = bitmap;
        this.scale = scale;
        this.animate = animate;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first so it runs only once; returning true lets the frame draw.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!key.equals(view.getTag())) {
            return true;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // An unmeasured view falls back to a 48dp square, e.g. density 3.0 gives 144 by 144
        // pixels.
        if (width <= 0 || height <= 0) {
            float density = view.getResources().getDisplayMetrics().density;
            width = (int) (48.0f * density);
            height = width;
        }
        ImageLoader.applyProcessedBitmap(view, key, bitmap, scale, animate, width, height);
        return true;
    }
}
