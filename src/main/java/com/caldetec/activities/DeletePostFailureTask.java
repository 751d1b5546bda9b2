/*
 * Runs on the activity's main handler after a failed delete and shows a toast on the activity; the
 * list of items is left unchanged.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class DeletePostFailureTask implements Runnable {

    private final DeletePostCallback callback;

    DeletePostFailureTask(DeletePostCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(DeletePostCallback.getActivity(callback), StringDecoder.decode(""));
    }
}
