/*
 * Sends each click on its view to AddFriendActivity.submitAddFriend for the activity it was built
 * with.
 */
package com.caldetec.activities;

import android.view.View;

final class AddFriendClickListener implements View.OnClickListener {
    private final AddFriendActivity activity;
    AddFriendClickListener(AddFriendActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) { AddFriendActivity.submitAddFriend(activity); }
}
