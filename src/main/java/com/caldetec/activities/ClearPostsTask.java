package com.caldetec.activities;

/**
 * 清空当前列表
 */
final class ClearPostsTask implements Runnable {

    private final MyPostsActivity activity;

    ClearPostsTask(MyPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MyPostsActivity.clearPosts(activity);
    }
}
