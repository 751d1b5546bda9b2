/*
 * A click handler with an empty body, for views whose taps should have no effect.
 */
package com.caldetec.activities;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {

    private final MyPostsActivity activity;

    SkipClickListener(MyPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {}
}
