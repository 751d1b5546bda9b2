/*
 * Main-thread handler for a loaded post: it hides the loading view, caches the body by post id in
 * the static cache, then renders it in full.
 */
package com.caldetec.activities;

final class PostDetailDataRunnable implements Runnable {
    private final PostDetailCallback owner;
    private final String body;

    PostDetailDataRunnable(PostDetailCallback owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        PostDetailCallback.getActivity(this.owner).hideLoading();
        PostDetailActivity.postCache.put(PostDetailCallback.getActivity(this.owner).postId, this.body);
        PostDetailCallback.getActivity(this.owner).renderBody(this.body);
    }
}
