/*
 * Click handler that saves the chosen line as the server address through ServerProbe and then
 * closes the screen.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.util.ServerProbe;

final class LineSelectConfirmListener implements View.OnClickListener {
    private final LineSelectActivity activity;

    LineSelectConfirmListener(LineSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View ev) {
        // With nothing selected the click does nothing: no address is saved and the screen stays
        // open.
        if (activity.selectedLine == null)
            return;
        ServerProbe.saveServerAddress(activity.getApplicationContext(),
                activity.selectedLine);
        activity.finish();
    }
}
