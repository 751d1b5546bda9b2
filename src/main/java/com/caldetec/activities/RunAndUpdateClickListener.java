/*
 * Runs the stored action and then calls MyPostsActivity.refreshItem for the fixed position, so a
 * change the action makes to that row gets redrawn.
 */
package com.caldetec.activities;

import android.view.View;

final class RunAndUpdateClickListener implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final Runnable action;
    private final int position;

    RunAndUpdateClickListener(MyPostsActivity activity, Runnable action, int position) {
        this.activity = activity;
        this.action = action;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        action.run();
        MyPostsActivity.refreshItem(activity, position);
    }
}
