/*
 * Runs on the main thread after a failed post upload: it re-enables the submit button so the user
 * can retry, resets its label and shows a short toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class PostCreateErrorRunnable implements Runnable {
    private final PostCreateCallback owner;

    PostCreateErrorRunnable(PostCreateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PostCreateCallback.getActivity(this.owner).submitButton.setEnabled(true);
        PostCreateCallback.getActivity(this.owner).submitButton.setText(StringDecoder.decode(""));
        PostCreateCallback.getActivity(this.owner).showShortToast(StringDecoder.decode(""));
    }
}
