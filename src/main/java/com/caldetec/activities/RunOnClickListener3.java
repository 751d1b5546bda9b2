/*
 * Runs the Runnable given at construction each time the view is clicked; the action must not be
 * null.
 */
package com.caldetec.activities;

import android.view.View;

final class RunOnClickListener3 implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final Runnable action;

    RunOnClickListener3(MyPostsActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.run();
    }
}
