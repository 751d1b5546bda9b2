/*
 * Wraps a Runnable as a View.OnClickListener, so every click on the attached view runs that action
 * once and does nothing else.
 */
package com.caldetec.activities;

import android.view.View;

final class CloseClickListener6 implements View.OnClickListener {
    private final PostDetailActivity activity;
    private final Runnable action;

    CloseClickListener6(PostDetailActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.run();
    }
}
