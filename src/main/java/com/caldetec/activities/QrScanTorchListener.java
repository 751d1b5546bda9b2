/*
 * Click handler on the scan screen that calls QrScanActivity.openUserPage for its activity and
 * does nothing else.
 */
package com.caldetec.activities;

import android.view.View;

final class QrScanTorchListener implements View.OnClickListener {
    private final QrScanActivity activity;

    QrScanTorchListener(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QrScanActivity.openUserPage(this.activity);
    }
}
