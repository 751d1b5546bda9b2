/*
 * Ignores every click; HistoryPanel sets it on the white panel so taps there do not close the
 * sheet.
 */
package com.caldetec.activities;

import android.view.View;

final class NoOpClickListener6
        implements View.OnClickListener {
    private final HistoryPanel owner;
    NoOpClickListener6(HistoryPanel owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) { /* no-op */ }
}
