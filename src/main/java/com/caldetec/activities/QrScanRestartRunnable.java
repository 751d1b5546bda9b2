/*
 * Posted task that calls resetScanState on its QrScanActivity when the handler runs it.
 */
package com.caldetec.activities;

final class QrScanRestartRunnable implements Runnable {
    private final QrScanActivity activity;

    QrScanRestartRunnable(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.resetScanState();
    }
}
