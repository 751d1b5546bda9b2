/*
 * Main-thread step of a silent refresh: it stores the fetched body in the shared static post cache
 * under the post id, then refreshes the shown body from it.
 */
package com.caldetec.activities;

final class PostDetailCachedRunnable implements Runnable {
    private final PostDetailSilentCallback owner;
    private final String body;

    PostDetailCachedRunnable(PostDetailSilentCallback owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        PostDetailActivity.postCache.put(PostDetailSilentCallback.getActivity(this.owner).postId, this.body);
        PostDetailSilentCallback.getActivity(this.owner).refreshBody(this.body);
    }
}
