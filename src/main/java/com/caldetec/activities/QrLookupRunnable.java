/*
 * Runs QrCodeDecoder.decodeFile on the given string and posts the result, including a null one,
 * through the activity's mainHandler as a QrLookupResultRunnable, which decides how to report it.
 */
package com.caldetec.activities;

import com.caldetec.util.QrCodeDecoder;

final class QrLookupRunnable implements Runnable {
    private final QrScanActivity activity;
    private final String text;

    QrLookupRunnable(QrScanActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        String result = QrCodeDecoder.decodeFile(this.text);
        this.activity.mainHandler.post(new QrLookupResultRunnable(this, result));
    }

    static QrScanActivity getActivity(QrLookupRunnable runnable) {
        return runnable.activity;
    }
}
