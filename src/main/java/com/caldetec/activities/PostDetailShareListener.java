/*
 * Click handler for the share control that hands off to the activity's share method.
 */
package com.caldetec.activities;

import android.view.View;

final class PostDetailShareListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailShareListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.share();
    }
}
