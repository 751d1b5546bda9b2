/*
 * Captures a feed row's id, JSON item, like icon and like counter when the row is bound, and on
 * click passes them to UserProfileActivity.sendPostAction. The adapter supplies the item's feed id
 * as position, so this value is that id, not the row index.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

final class LikeClickListener implements View.OnClickListener {
    private final ProfileFeedAdapter adapter;
    private final int position;
    private final JSONObject item;
    private final ImageView icon;
    private final TextView counter;

    LikeClickListener(ProfileFeedAdapter adapter, int position, JSONObject item, ImageView icon, TextView counter) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.icon = icon;
        this.counter = counter;
    }

    @Override public final void onClick(View v) {
        UserProfileActivity.sendPostAction(ProfileFeedAdapter.getActivity(adapter), position, item, icon, counter);
    }
}
