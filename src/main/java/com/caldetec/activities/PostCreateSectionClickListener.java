/*
 * Click listener that opens the topic picker dialog of its PostCreateActivity, via
 * showTopicPicker, on each click.
 */
package com.caldetec.activities;

import android.view.View;

final class PostCreateSectionClickListener implements View.OnClickListener {
    private final PostCreateActivity activity;

    PostCreateSectionClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showTopicPicker();
    }
}
