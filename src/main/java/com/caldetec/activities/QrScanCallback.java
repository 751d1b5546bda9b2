/*
 * Upload callback for a scan lookup request. Both outcomes are posted to QrScanActivity's
 * mainHandler: success carries the response text to QrScanSuccessRunnable, and failure discards
 * the error text and posts QrScanFailureRunnable.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class QrScanCallback implements UploadCallback {
    private final QrScanActivity activity;

    QrScanCallback(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.mainHandler.post(new QrScanSuccessRunnable(this, response));
    }

    @Override
    public final void onFailure(String error) {
        this.activity.mainHandler.post(new QrScanFailureRunnable(this));
    }

    static QrScanActivity getActivity(QrScanCallback callback) {
        return callback.activity;
    }
}
