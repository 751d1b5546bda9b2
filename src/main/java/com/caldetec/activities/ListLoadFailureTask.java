/*
 * Ends a failed page load on the main thread by hiding the loading footer and ending the loading
 * state.
 */
package com.caldetec.activities;

import android.view.View;

final class ListLoadFailureTask implements Runnable {
    private final ListLoadCallback owner;

    ListLoadFailureTask(ListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A newer request has replaced this callback, so its failure is ignored and the footer and
        // loading state are left alone.
        if (ListLoadCallback.getActivity(owner).listCallback != owner) {
            return;
        }
        ListLoadCallback.getActivity(owner).loadingFooter.setVisibility(View.GONE);
        XtgActivity.endLoading(ListLoadCallback.getActivity(owner));
    }
}
