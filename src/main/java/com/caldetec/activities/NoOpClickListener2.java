/*
 * A click listener whose onClick does nothing, so a click on its view has no effect.
 */
package com.caldetec.activities;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener {

    private final UserProfileActivity activity;

    NoOpClickListener2(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
