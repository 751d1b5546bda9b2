/*
 * Click handler that ends the QR scanning screen by calling finish on its QrScanActivity.
 */
package com.caldetec.activities;

import android.view.View;

final class QrCloseListener implements View.OnClickListener {
    private final QrScanActivity activity;

    QrCloseListener(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
