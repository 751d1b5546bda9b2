/*
 * Task posted by CameraDeviceStateCallback.onError that shows a decoded camera error toast on the
 * callback's QrScanActivity, which it reaches through the callback's static accessor.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class CameraErrorToastRunnable implements Runnable {
    private final CameraDeviceStateCallback callback;

    CameraErrorToastRunnable(CameraDeviceStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(CameraDeviceStateCallback.getActivity(this.callback), StringDecoder.decode(""));
    }
}
