/*
 * Click listener that closes the preference screen by finishing its activity when the view is
 * tapped.
 */
package com.caldetec.activities;

import android.view.View;

final class FinishActivityOnClick
        implements android.view.View.OnClickListener {

    FinishActivityOnClick(PreferenceActivity preferenceactivity) {
        activity = preferenceactivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }

    private final PreferenceActivity activity;
}
