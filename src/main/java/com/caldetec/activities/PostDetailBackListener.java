/*
 * Click handler for the back control on the post detail screen; it finishes the activity.
 */
package com.caldetec.activities;

import android.view.View;

final class PostDetailBackListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailBackListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
