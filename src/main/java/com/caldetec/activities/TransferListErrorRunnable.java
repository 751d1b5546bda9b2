/*
 * Reports a failed member-list load with a toast, then refreshes the empty state.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class TransferListErrorRunnable implements Runnable {
    private final TransferListCallback callback;
    private final int requestId;

    TransferListErrorRunnable(TransferListCallback callback, int requestId) {
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // The failure is dropped if the activity is finishing or searchCount no longer matches;
        // for example, a callback made with 3 while searchCount is now 4 shows nothing.
        if (callback.getActivity(callback).isFinishing() || requestId != callback.getActivity(callback).searchCount){
            return;
        }
        ToastUtil.showToast(callback.getActivity(callback), StringDecoder.decode(""));
        // The items list is left as it was; only the empty state is refreshed.
        callback.getActivity(callback).updateEmptyState();
    }
}
