/*
 * Failure step of the scan lookup, run from the main handler. It calls clearFetching, shows a
 * decoded error toast and then calls resetScanState, in that order.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class QrScanFailureRunnable implements Runnable {
    private final QrScanCallback listener;

    QrScanFailureRunnable(QrScanCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        QrScanActivity.clearFetching(QrScanCallback.getActivity(this.listener));
        ToastUtil.showToast(QrScanCallback.getActivity(this.listener), StringDecoder.decode(""));
        QrScanCallback.getActivity(this.listener).resetScanState();
    }
}
