/*
 * Click handler that passes a tap straight to the post editor's cancelPost method and holds no
 * other state.
 */
package com.caldetec.activities;

import android.view.View;

final class PostCreateCancelClickListener implements View.OnClickListener {
    private final PostCreateActivity activity;

    PostCreateCancelClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.cancelPost();
    }
}
