/*
 * Opens a screen resolved at runtime from a decoded class name, passing the index of the
 * GroupAnnouncementEntry bound at construction. Each list item therefore needs its own listener.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class GroupAnnouncementOpenListener implements View.OnClickListener {

    private final GroupAnnouncementDetailActivity activity;
    private final GroupAnnouncementEntry entry;

    GroupAnnouncementOpenListener(GroupAnnouncementDetailActivity activity, GroupAnnouncementEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // The target activity is resolved by its class name
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError, failing the click loudly.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        intent.putExtra(StringDecoder.decode(""), entry.index);
        activity.startActivity(intent);
    }
}
