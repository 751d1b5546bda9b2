/*
 * Completes a file decode started by QrLookupRunnable. A null or empty result shows a toast;
 * otherwise the text reaches handleScanResult only if the activity's decoding flag flips from
 * false to true.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class QrLookupResultRunnable implements Runnable {
    private final QrLookupRunnable task;
    private final String text;

    QrLookupResultRunnable(QrLookupRunnable task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public final void run() {
        if (this.text == null || this.text.isEmpty()) {
            ToastUtil.showToast(QrLookupRunnable.getActivity(this.task), StringDecoder.decode(""));
            return;
        }
        if (QrLookupRunnable.getActivity(this.task).decoding.compareAndSet(false, true)) {
            QrScanActivity.handleScanResult(QrLookupRunnable.getActivity(this.task), this.text);
        }
    }
}
