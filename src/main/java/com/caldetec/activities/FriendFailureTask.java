/*
 * Runs on the activity's handler after a follow request fails and shows a decoded toast. The row's
 * button and its JSON item stay unchanged.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class FriendFailureTask implements Runnable {
    private final FriendCallback owner;

    FriendFailureTask(FriendCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(FriendCallback.getActivity(owner), StringDecoder.decode(""));
    }
}
