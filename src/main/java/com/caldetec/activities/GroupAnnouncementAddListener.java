/*
 * Opens a screen resolved at runtime from a decoded class name, passing the list's group id and
 * keyword as extras. It starts that screen for a result with request code 301.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class GroupAnnouncementAddListener implements View.OnClickListener {

    private final GroupAnnouncementActivity activity;

    GroupAnnouncementAddListener(GroupAnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The target activity is resolved by its class name
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError, so a bad name fails the click
            // loudly instead of doing nothing.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        intent.putExtra(StringDecoder.decode(""), activity.groupId);
        intent.putExtra(StringDecoder.decode(""), activity.keyword);
        activity.startActivityForResult(intent, 301);
    }
}
