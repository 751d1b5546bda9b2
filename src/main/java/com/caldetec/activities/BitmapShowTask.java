/*
 * Applies a finished prefetch on the UI thread. The result is dropped unless its index still
 * equals the viewer's currentIndex. A loaded bitmap is cached, shown, and the loading overlay
 * faded out, while a null bitmap swaps the progress indicator for the error view. Viewer state is
 * reached through the prefetch task rather than a direct reference.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.view.View;

final class BitmapShowTask implements Runnable {
    private final BitmapPrefetchTask prefetch;
    private final int index;
    private final Bitmap bitmap;
    private final String url;

    BitmapShowTask(BitmapPrefetchTask prefetch, int index, Bitmap bitmap, String url) {
        this.prefetch = prefetch;
        this.index = index;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override public final void run() {
        // A result for an image the user has already paged away from is discarded here, so neither
        // the cache nor the views are touched.
        if (index != BitmapPrefetchTask.getViewer(prefetch).currentIndex) return;
        if (bitmap != null) {
            ViewImageActivity.bitmapCache.put(url, bitmap);
            BitmapPrefetchTask.getViewer(prefetch).showBitmap(bitmap);
            if (BitmapPrefetchTask.getViewer(prefetch).loadingContainer != null) {
                // The overlay fades to alpha 0 over 200 ms, and HideLoadingTask then sets it GONE
                // and restores its alpha.
                BitmapPrefetchTask.getViewer(prefetch).loadingContainer.animate().alpha(0f).setDuration(200).withEndAction(new HideLoadingTask(this)).start();
            }
        } else {
            if (BitmapPrefetchTask.getViewer(prefetch).loadingProgress != null) {
                BitmapPrefetchTask.getViewer(prefetch).loadingProgress.setVisibility(View.GONE);
            }
            if (BitmapPrefetchTask.getViewer(prefetch).errorView != null) {
                BitmapPrefetchTask.getViewer(prefetch).errorView.setVisibility(View.VISIBLE);
                BitmapPrefetchTask.getViewer(prefetch).errorView.setOnClickListener(new ViewImageDeleteClickListener(this));
            }
        }
    }

    static BitmapPrefetchTask getTask(BitmapShowTask task) {
        return task.prefetch;
    }
}
