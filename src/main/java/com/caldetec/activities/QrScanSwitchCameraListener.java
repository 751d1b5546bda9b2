/*
 * Click handler on the scan screen that delegates to QrScanActivity.requestPermissionAndCapture
 * for its activity.
 */
package com.caldetec.activities;

import android.view.View;

final class QrScanSwitchCameraListener implements View.OnClickListener {
    private final QrScanActivity activity;

    QrScanSwitchCameraListener(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QrScanActivity.requestPermissionAndCapture(this.activity);
    }
}
