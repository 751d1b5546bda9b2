/*
 * Success step of the scan lookup that passes the raw response text unchanged to
 * QrScanActivity.handleLookupResponse.
 */
package com.caldetec.activities;

final class QrScanSuccessRunnable implements Runnable {
    private final QrScanCallback listener;
    private final String text;

    QrScanSuccessRunnable(QrScanCallback listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public final void run() {
        QrScanActivity.handleLookupResponse(QrScanCallback.getActivity(this.listener), this.text);
    }
}
