/*
 * Runnable that shows a fixed decoded message as a toast on the activity behind the given
 * ProfileLoadCallback, so the toast can be posted to the UI thread.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class ErrorToastTask implements Runnable {
    private final ProfileLoadCallback owner;

    ErrorToastTask(ProfileLoadCallback owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        ToastUtil.showToast(ProfileLoadCallback.getActivity(owner), StringDecoder.decode(""));
    }
}
