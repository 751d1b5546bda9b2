/*
 * Runnable posted when a reply request fails; it shows a fixed decoded toast on the callback's
 * activity.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class ReplyFailureTask implements Runnable {
    private final ReplyCallback owner;

    ReplyFailureTask(ReplyCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ReplyCallback.getActivity(owner).showToast(StringDecoder.decode(""));
    }
}
