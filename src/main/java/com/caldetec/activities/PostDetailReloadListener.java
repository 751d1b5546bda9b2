/*
 * Click handler that calls the activity's reload method; it keeps no state of its own.
 */
package com.caldetec.activities;

import android.view.View;

final class PostDetailReloadListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailReloadListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.reload();
    }
}
