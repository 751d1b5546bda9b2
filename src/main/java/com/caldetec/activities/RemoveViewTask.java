/*
 * Runnable that detaches a FrameLayout from its parent, then resets the activity's state and
 * refreshes its list.
 */
package com.caldetec.activities;

import android.view.ViewGroup;
import android.widget.FrameLayout;

final class RemoveViewTask implements Runnable {
    private final PostDetailActivity activity;
    private final FrameLayout container;

    RemoveViewTask(PostDetailActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void run() {
        ViewGroup parent = (ViewGroup) container.getParent();
        // A container that is already detached has no parent, so the removal is skipped while the
        // reset and refresh still run.
        if (parent != null)
            parent.removeView(container);
        PostDetailActivity.resetState(activity);
        PostDetailActivity.refreshList(activity);
    }
}
