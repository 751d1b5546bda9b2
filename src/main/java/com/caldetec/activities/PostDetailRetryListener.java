/*
 * Click handler for the retry control that calls the activity's retry method directly.
 */
package com.caldetec.activities;

import android.view.View;

final class PostDetailRetryListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailRetryListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.retry();
    }
}
