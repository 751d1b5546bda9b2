/*
 * On the UI thread, ends the failed request with finishRequest, then reports the failure through
 * onToggleFailed with a fixed message.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class ProfileRequestErrorRunnable implements Runnable {
    private final ProfileRequestCallback callback;

    ProfileRequestErrorRunnable(ProfileRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.getActivity(callback).finishRequest();
        callback.getActivity(callback).onToggleFailed(StringDecoder.decode(""));
    }
}
