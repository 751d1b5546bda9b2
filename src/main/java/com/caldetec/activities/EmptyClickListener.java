/*
 * Click listener that does nothing on click; it only holds the activity it was given.
 */
package com.caldetec.activities;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    EmptyClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
