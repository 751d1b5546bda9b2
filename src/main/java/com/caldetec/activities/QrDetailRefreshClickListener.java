/*
 * Click handler that reloads the QR code only when no load is running and the refresh view is
 * visible, so other taps do nothing.
 */
package com.caldetec.activities;

import android.view.View;

final class QrDetailRefreshClickListener implements View.OnClickListener {
    private final AddFriendQrDetailActivity activity;

    QrDetailRefreshClickListener(AddFriendQrDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.loading) {
            return;
        }
        if (this.activity.refreshView.getVisibility() == View.VISIBLE) {
            this.activity.loadQrCode();
        }
    }
}
