/*
 * Holds a chosen section and post position until run, then forwards them to
 * MyPostsActivity.movePost.
 */
package com.caldetec.activities;

/**
 * 把帖子移动到选中的分区
 */
final class MovePostTask implements Runnable {

    private final MyPostsActivity activity;
    private final int position;
    private final int sectionId;
    private final String title;

    MovePostTask(MyPostsActivity activity, int position, int sectionId, String title) {
        this.activity = activity;
        this.position = position;
        this.sectionId = sectionId;
        this.title = title;
    }

    @Override
    public final void run() {
        // movePost rechecks the position against the current items, so a stale position sends
        // nothing.
        MyPostsActivity.movePost(activity, position, sectionId, title);
    }
}
