/*
 * Click handler that closes the add-friend screen by calling finish on the activity it was built
 * with, ignoring which view was tapped.
 */
package com.caldetec.activities;

import android.view.View;

final class AddFriendFinishClickListener implements View.OnClickListener {
    private final AddFriendActivity activity;

    AddFriendFinishClickListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
