/*
 * Clears the busy state after a failed transfer submit and, if the activity is still open, shows a
 * failure toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class TransferSubmitErrorRunnable implements Runnable {
    private final TransferSubmitCallback callback;

    TransferSubmitErrorRunnable(TransferSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // resetBusy runs before the finishing check, so it is not skipped when the activity is
        // closing.
        callback.getActivity(callback).resetBusy();
        if (callback.getActivity(callback).isFinishing()){
            return;
        }
        ToastUtil.showToast(callback.getActivity(callback), StringDecoder.decode(""));
    }
}
