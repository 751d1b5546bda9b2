/*
 * Runs its Runnable on every click; HistoryPanel sets it on the dimmed overlay, so a tap outside
 * the white panel closes the sheet.
 */
package com.caldetec.activities;

import android.view.View;

final class DismissClickListener2
        implements View.OnClickListener {
    private final HistoryPanel owner;
    private final Runnable action;
    DismissClickListener2(HistoryPanel owner,
                          Runnable action) {
        this.owner = owner; this.action = action;
    }
    @Override
    public final void onClick(View v) { action.run(); }
}
