/*
 * Runnable that, when run, calls MyPostsActivity.showSectionPicker with the activity and the list
 * position captured at construction.
 */
package com.caldetec.activities;

/**
 * 打开移动帖子的分区选择弹窗
 */
final class PickSectionTask implements Runnable {

    private final MyPostsActivity activity;
    private final int position;

    PickSectionTask(MyPostsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        MyPostsActivity.showSectionPicker(activity, position);
    }
}
