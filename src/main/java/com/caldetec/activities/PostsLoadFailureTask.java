/*
 * After a failed page load, hides the loading indicator and skeleton rows and redraws the list so
 * the screen stops waiting.
 */
package com.caldetec.activities;

final class PostsLoadFailureTask implements Runnable {

    private final PostsLoadCallback callback;

    PostsLoadFailureTask(PostsLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only the callback currently stored in loadCallback may act; a reply from a superseded
        // request is dropped.
        if (PostsLoadCallback.getActivity(callback).loadCallback != callback) {
            return;
        }
        MyPostsActivity.hideLoading(PostsLoadCallback.getActivity(callback));
        MyPostsActivity.hideSkeletonRows(PostsLoadCallback.getActivity(callback));
        MyPostsActivity.refreshList(PostsLoadCallback.getActivity(callback));
    }
}
