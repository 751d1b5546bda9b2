/*
 * Main-thread handler for a failed post detail request: it hides the loading view and shows the
 * error state with a message from StringDecoder.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class PostDetailErrorRunnable implements Runnable {
    private final PostDetailCallback owner;

    PostDetailErrorRunnable(PostDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PostDetailCallback.getActivity(this.owner).hideLoading();
        PostDetailCallback.getActivity(this.owner).showError(StringDecoder.decode(""));
    }
}
