/*
 * Forwards a click to MyPostsActivity.toggleFollow with the post's position, its JSON item and the
 * TextView showing its follow state, all fixed when the listener was built.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

final class ItemClickListener3 implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final int position;
    private final JSONObject item;
    private final TextView textView;

    ItemClickListener3(MyPostsActivity activity, int position, JSONObject item, TextView textView) {
        this.activity = activity;
        this.position = position;
        this.item = item;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        MyPostsActivity.toggleFollow(activity, position, item, textView);
    }
}
