/*
 * Runnable posted after a failed like request; it shows a fixed decoded toast through the activity
 * that issued the request.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class LikeFailureTask implements Runnable {
    private final LikeCallback2 owner;

    LikeFailureTask(LikeCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LikeCallback2.getActivity(owner).showToast(StringDecoder.decode(""));
    }
}
