/*
 * Turns a Runnable into a click listener that runs the held action on each click; onClick does not
 * read the stored activity.
 */
package com.caldetec.activities;

import android.view.View;

final class RunnableClickListener implements View.OnClickListener {
    private final SectionDetailActivity activity;
    private final Runnable action;

    RunnableClickListener(SectionDetailActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        this.action.run();
    }
}
