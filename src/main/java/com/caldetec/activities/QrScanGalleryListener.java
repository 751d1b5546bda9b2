/*
 * Click handler on the scan screen that delegates to QrScanActivity.startPackageIntent and keeps
 * no state beyond the activity reference.
 */
package com.caldetec.activities;

import android.view.View;

final class QrScanGalleryListener implements View.OnClickListener {
    private final QrScanActivity activity;

    QrScanGalleryListener(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QrScanActivity.startPackageIntent(this.activity);
    }
}
