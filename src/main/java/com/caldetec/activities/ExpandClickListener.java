/*
 * On click, asks AddFriendActivity to load user info, but only while its loading flag is false; a
 * tap made while loading is true does nothing.
 */
package com.caldetec.activities;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
    private final AddFriendActivity activity;

    ExpandClickListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.loading)
            activity.loadUserInfo();
    }
}
