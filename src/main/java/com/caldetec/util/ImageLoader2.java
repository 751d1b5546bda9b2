/*
 * Loads asset images into views through a shared static cache and a main-thread handler, and swaps
 * like icons. loadImage shows a cached bitmap through SetBitmapTask, or starts a thread running
 * AssetBitmapLoadTask, which fills imageCache and posts the result back through mainHandler. The
 * like methods set a selected or unselected drawable and, in the burst variants, also hand the
 * view to LikeBurstView.
 */
package com.caldetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.caldetec.R;
import com.caldetec.views.LikeBurstView;

import java.util.concurrent.ConcurrentHashMap;

public final class ImageLoader2 {
    /**
     * Package-visible so AssetBitmapLoadTask can store decoded bitmaps in it, keyed by image
     * identifier.
     */
    final static ConcurrentHashMap imageCache = new ConcurrentHashMap();
    final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadImage(Context context, String imageIdentifier, ImageView imageView) {
        if (imageView == null)
            return;
        Bitmap cachedBitmap = (Bitmap) imageCache.get(imageIdentifier);
        // A recycled bitmap can't be drawn, so it is treated as a miss, reloaded, and its cache
        // entry replaced.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            mainHandler.post(new SetBitmapTask(imageView, cachedBitmap));
        } else {
            // The task keeps the application context rather than the caller's, so an activity is
            // not held for the life of the thread.
            Context appContext = context.getApplicationContext();
            // Each miss starts its own thread, so two calls for the same identifier before the
            // first finishes both read the asset.
            Thread loadThread = new Thread(new AssetBitmapLoadTask(appContext, imageIdentifier, imageView));
            loadThread.start();
        }
    }

    public static void setLikeState(boolean isLiked, ImageView imageView) {
        if (imageView == null)
            return;
        int resId = isLiked ? R.drawable.ic_like_selected : R.drawable.ic_like_unselected;
        imageView.setImageResource(resId);
    }

    public static void setLikeStateWithBurst(boolean isLiked, ImageView imageView) {
        if (imageView == null)
            return;
        setLikeState(isLiked, imageView);
        LikeBurstView.like(imageView, isLiked);
    }

    public static void setLikeIcon(boolean isLiked, ImageView imageView) {
        if (imageView == null)
            return;
        int resId = isLiked ? R.drawable.ic_like_icon_selected : R.drawable.ic_like_icon_unselected;
        imageView.setImageResource(resId);
    }

    public static void setLikeIconWithBurst(boolean isLiked, ImageView imageView) {
        if (imageView == null)
            return;
        setLikeIcon(isLiked, imageView);
        // Only a change to liked triggers the pop animation; unliking just swaps the icon.
        if (isLiked)
            LikeBurstView.pop(imageView);
    }
}
