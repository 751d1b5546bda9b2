/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.caldetec.activities;

import android.view.View;

final class NoOpClickListener3 implements View.OnClickListener {
    private final XtgActivity activity;

    NoOpClickListener3(XtgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
