/*
 * Item click listener for the topic list that selects a topic in the post editor, shifting by one
 * so list position 0 becomes topic 1.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.AdapterView;

final class PostCreateItemClickListener implements AdapterView.OnItemClickListener {
    private final PostCreateActivity activity;

    PostCreateItemClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectTopic(position + 1);
    }
}
