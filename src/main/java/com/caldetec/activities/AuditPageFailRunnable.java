/*
 * Cleans up after a failed page request on the main thread. It removes the loading footer from the
 * list, hides the footer layout, shows an empty message only on a refresh, and then resets the
 * loading state.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.caldetec.codec.StringDecoder;

final class AuditPageFailRunnable implements Runnable {
    private final AuditPageCallback callback;
    private final LinearLayout footer;
    private final boolean refresh;

    AuditPageFailRunnable(AuditPageCallback callback, LinearLayout footer, boolean refresh) {
        this.callback = callback;
        this.footer = footer;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        if (this.footer != null) {
            try {
                // The footer sits in the list as a header view, and a failed removal does not stop
                // the rest of the cleanup.
                AuditPageCallback.getActivity(this.callback).listView.removeHeaderView(this.footer);
            } catch (Exception e) {
            }
        }
        if (AuditPageCallback.getActivity(this.callback).footerLayout != null) {
            AuditPageCallback.getActivity(this.callback).footerLayout.setVisibility(View.GONE);
        }
        if (this.refresh) {
            AuditActivity.showEmpty(AuditPageCallback.getActivity(this.callback), StringDecoder.decode(""));
        }
        AuditActivity.resetLoading(AuditPageCallback.getActivity(this.callback));
    }
}
