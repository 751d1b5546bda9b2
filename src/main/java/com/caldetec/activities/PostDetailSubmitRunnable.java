/*
 * Runs the submission for the post detail screen: it resets replyCursor to 0 and clears draftKey
 * before calling submit with a value from StringDecoder.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class PostDetailSubmitRunnable implements Runnable {
    private final PostDetailSubmitListener owner;

    PostDetailSubmitRunnable(PostDetailSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PostDetailSubmitListener.getActivity(this.owner).replyCursor = 0;
        PostDetailSubmitListener.getActivity(this.owner).draftKey = "";
        PostDetailSubmitListener.getActivity(this.owner).submit(StringDecoder.decode(""));
    }
}
