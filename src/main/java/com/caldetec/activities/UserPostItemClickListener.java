/*
 * Click handler for one result row that passes the row's position, JSON item, avatar and name
 * views to the activity's static likePost method. These values are captured when the handler is
 * built, so each row's handler acts on its own row.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

final class UserPostItemClickListener implements View.OnClickListener {

    private final UserPostSearchActivity activity;
    private final int position;
    private final JSONObject item;
    private final ImageView avatar;
    private final TextView nameView;

    UserPostItemClickListener(UserPostSearchActivity userPostSearchActivity, int position, JSONObject item, ImageView avatar, TextView nameView) {
        this.activity = userPostSearchActivity;
        this.position = position;
        this.item = item;
        this.avatar = avatar;
        this.nameView = nameView;
    }

    @Override
    public final void onClick(View view) {
        UserPostSearchActivity.likePost(activity, position, item, avatar, nameView);
    }
}
