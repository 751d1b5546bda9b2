/*
 * Click listener whose onClick does nothing; a view given it consumes its taps, so they do not
 * reach a parent's listener.
 */
package com.caldetec.activities;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    private final SectionDetailActivity activity;

    NoOpClickListener(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
