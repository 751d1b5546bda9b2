/*
 * Opens a screen resolved at runtime from a decoded class name, passing the URL given at
 * construction as an extra. The URL is fixed per listener, so each link view needs its own
 * instance.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class GroupAnnouncementLinkClickListener implements View.OnClickListener {

    private final GroupAnnouncementDetailActivity activity;
    private final String url;

    GroupAnnouncementLinkClickListener(GroupAnnouncementDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // The target activity is resolved by its class name
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as NoClassDefFoundError thrown from the click.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        intent.putExtra(StringDecoder.decode(""), url);
        activity.startActivity(intent);
    }
}
