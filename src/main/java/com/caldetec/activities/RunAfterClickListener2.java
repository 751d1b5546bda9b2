/*
 * Runs the stored Runnable on each click; action must be non-null, since unlike
 * DismissThenRunClickListener this listener does not test it.
 */
package com.caldetec.activities;

import android.view.View;

final class RunAfterClickListener2 implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final Runnable action;

    RunAfterClickListener2(MyPostsActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.run();
    }
}
