/*
 * Click handler on the scan screen whose only action is calling QrScanActivity.toggleFlash on the
 * owning activity.
 */
package com.caldetec.activities;

import android.view.View;

final class QrScanResetListener implements View.OnClickListener {
    private final QrScanActivity activity;

    QrScanResetListener(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QrScanActivity.toggleFlash(this.activity);
    }
}
