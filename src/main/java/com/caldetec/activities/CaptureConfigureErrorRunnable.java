/*
 * Task posted when a capture session fails to configure. It shows a decoded error toast on the
 * QrScanActivity, which it gets from the CaptureSessionStateCallback accessor.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class CaptureConfigureErrorRunnable implements Runnable {
    private final CaptureSessionStateCallback callback;

    CaptureConfigureErrorRunnable(CaptureSessionStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(CaptureSessionStateCallback.getActivity(this.callback), StringDecoder.decode(""));
    }
}
