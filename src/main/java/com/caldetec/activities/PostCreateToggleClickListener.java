/*
 * Click handler that forwards a tap to the post editor's showExitConfirm method and holds no
 * state.
 */
package com.caldetec.activities;

import android.view.View;

final class PostCreateToggleClickListener implements View.OnClickListener {
    private final PostCreateActivity activity;

    PostCreateToggleClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showExitConfirm();
    }
}
