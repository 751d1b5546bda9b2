/*
 * Runnable whose run method calls PostDetailActivity.loadPost on the activity it was built with.
 */
package com.caldetec.activities;

final class RefreshPostRunnable implements Runnable {
    private final PostDetailActivity activity;

    RefreshPostRunnable(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PostDetailActivity.loadPost(activity);
    }
}
