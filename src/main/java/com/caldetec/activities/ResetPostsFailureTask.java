/*
 * Shows a toast on the activity when the request behind ResetPostsCallback fails; page, items and
 * the list stay as they were.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class ResetPostsFailureTask implements Runnable {

    private final ResetPostsCallback callback;

    ResetPostsFailureTask(ResetPostsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(ResetPostsCallback.getActivity(callback), StringDecoder.decode(""));
    }
}
