/*
 * Shows a toast on the activity after a follow request fails, leaving the item JSON and its label
 * untouched.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class FollowFailureTask implements Runnable {

    private final FollowCallback2 callback;

    FollowFailureTask(FollowCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(FollowCallback2.getActivity(callback), StringDecoder.decode(""));
    }
}
