/*
 * Click listener whose onClick does nothing, so attaching it consumes taps on a view without any
 * effect.
 */
package com.caldetec.activities;

import android.view.View;

final class PostCreateNoopClickListener implements View.OnClickListener {
    private final PostCreateActivity activity;

    PostCreateNoopClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
