/*
 * Click handler for AddFriendActivity with two modes, chosen by whether the retry view is visible.
 */
package com.caldetec.activities;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    private final AddFriendActivity activity;

    ToggleClickListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 0 is View.VISIBLE. While the retry view shows, a click reloads user info unless a load
        // is running; otherwise the click collapses the panel, but only once finished is true.
        if (activity.retryView.getVisibility() == 0) {
            if (!activity.loading)
                activity.loadUserInfo();
        } else if (activity.finished) {
            AddFriendActivity.collapsePanel(activity);
        }
    }
}
