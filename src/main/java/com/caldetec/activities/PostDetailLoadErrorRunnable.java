/*
 * Main-thread step after a failed reply page request: it clears the loading-replies state and
 * hides the loading view, leaving pageNo and hasMore unchanged.
 */
package com.caldetec.activities;

import android.view.View;

final class PostDetailLoadErrorRunnable implements Runnable {
    private final PostDetailLoadCallback owner;

    PostDetailLoadErrorRunnable(PostDetailLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PostDetailLoadCallback.getActivity(this.owner).stopLoadingReplies();
        PostDetailLoadCallback.getActivity(this.owner).loadingView.setVisibility(View.GONE);
    }
}
