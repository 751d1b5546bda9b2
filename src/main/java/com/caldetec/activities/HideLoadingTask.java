/*
 * Runs after the loading overlay's fade-out ends, hiding the container and putting its alpha back
 * to 1, since otherwise a later VISIBLE would still draw it fully transparent.
 */
package com.caldetec.activities;

import android.view.View;

final class HideLoadingTask implements Runnable {
    private final BitmapShowTask showTask;

    HideLoadingTask(BitmapShowTask showTask) {
        this.showTask = showTask;
    }

    @Override public final void run() {
        if (BitmapPrefetchTask.getViewer(BitmapShowTask.getTask(showTask)).loadingContainer != null) {
            BitmapPrefetchTask.getViewer(BitmapShowTask.getTask(showTask)).loadingContainer.setVisibility(View.GONE);
            BitmapPrefetchTask.getViewer(BitmapShowTask.getTask(showTask)).loadingContainer.setAlpha(1f);
        }
    }
}
