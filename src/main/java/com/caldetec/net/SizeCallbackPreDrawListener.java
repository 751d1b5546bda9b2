/*
 * Delays applyBitmapWithListener until just before the view's next draw, when layout has given it
 * a width. It removes itself first so it fires once, rechecks the tag, and returns true so the
 * frame still draws. If the width is still 0, a new listener gets registered.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class SizeCallbackPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final ImageView imageView;
    private final String url;
    private final Bitmap bitmap;
    private final float circleRadius;
    private final SizeCallback listener;

    SizeCallbackPreDrawListener(ImageView imageView, String url, Bitmap bitmap, float circleRadius, SizeCallback listener) {
        this.imageView = imageView; this.url = url;
        this.bitmap = bitmap; this.circleRadius = circleRadius; this.listener = listener;
    }

    @Override
    public final boolean onPreDraw() {
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        if (url.equals(imageView.getTag())) {
            ImageLoader.applyBitmapWithListener(imageView, url, bitmap, circleRadius, listener);
        }
        return true;
    }
}
