/*
 * Forwards each click on its view to the Runnable it was built with; HistoryPanel uses it so the
 * cancel button closes its sheet.
 */
package com.caldetec.activities;

import android.view.View;

final class ActionClickListener2
        implements View.OnClickListener {
    private final HistoryPanel owner;
    private final Runnable action;
    ActionClickListener2(HistoryPanel owner,
                         Runnable action) {
        this.owner = owner; this.action = action;
    }
    @Override
    public final void onClick(View v) { action.run(); }
}
