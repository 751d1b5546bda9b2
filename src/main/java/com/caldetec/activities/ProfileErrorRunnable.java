/*
 * Runs on the UI thread after a failed profile load and shows a toast, unless the activity is
 * already finishing.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class ProfileErrorRunnable implements Runnable {
    private final ProfileResponseCallback callback;

    ProfileErrorRunnable(ProfileResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.getActivity(callback).isFinishing()){
            return;
        }
        ToastUtil.showToast(callback.getActivity(callback), StringDecoder.decode(""));
    }
}
