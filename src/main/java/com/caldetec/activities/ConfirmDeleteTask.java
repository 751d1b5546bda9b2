package com.caldetec.activities;

/**
 * 删除帖子前弹出确认框
 */
final class ConfirmDeleteTask implements Runnable {

    private final MyPostsActivity activity;
    private final int position;

    ConfirmDeleteTask(MyPostsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        MyPostsActivity.confirmDelete(activity, position);
    }
}
