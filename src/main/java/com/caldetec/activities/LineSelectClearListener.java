/*
 * Click handler that replaces the activity's selectedLine with a decoded constant, then calls
 * updateSelection so the shown selection follows the new value.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LineSelectClearListener implements View.OnClickListener {
    private final LineSelectActivity activity;

    LineSelectClearListener(LineSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View ev) {
        activity.selectedLine = StringDecoder.decode("");
        activity.updateSelection();
    }
}
