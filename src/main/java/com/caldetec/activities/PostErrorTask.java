/*
 * Runnable posted after a failed PostCallback request; it shows a fixed message on the activity.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class PostErrorTask
        implements Runnable {

    PostErrorTask(PostCallback postcallback) {
        owner = postcallback;
    }

    public final void run() {
        PostCallback.getActivity(owner).showMessage(StringDecoder.decode(""));
    }

    private final PostCallback owner;
}
