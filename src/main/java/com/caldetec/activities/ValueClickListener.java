/*
 * Runs an action, then applies the sort value chosen through a selection array that is shared with
 * other listeners.
 */
package com.caldetec.activities;

import android.view.View;

final class ValueClickListener implements View.OnClickListener {
    private final SectionDetailActivity activity;
    private final Runnable action;
    private final int[] selected;
    private final String[] values;

    ValueClickListener(SectionDetailActivity activity, Runnable action, int[] selected, String... values) {
        this.activity = activity;
        this.action = action;
        this.selected = selected;
        this.values = values;
    }

    @Override
    public final void onClick(View v) {
        this.action.run();
        int idx = this.selected[0];
        // A negative index skips the sort change; an index of 1 with two values applies the second
        // value to changeSortType.
        if (idx >= 0) {
            SectionDetailActivity.changeSortType(this.activity,
                    this.values[idx]);
        }
    }
}
