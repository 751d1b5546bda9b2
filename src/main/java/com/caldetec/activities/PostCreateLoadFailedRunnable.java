/*
 * Main-thread step posted when the picked image could not be copied to the cache; it lowers the
 * pending count and shows a short toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class PostCreateLoadFailedRunnable implements Runnable {
    private final PostCreateImageLoader loader;

    PostCreateLoadFailedRunnable(PostCreateImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        PostCreateImageLoader.getActivity(loader).pendingUploads--;
        PostCreateImageLoader.getActivity(loader).showShortToast(StringDecoder.decode(""));
    }
}
