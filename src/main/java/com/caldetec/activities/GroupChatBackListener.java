/*
 * Click handler that closes GroupChatActivity by calling finish, whichever view was clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupChatBackListener implements View.OnClickListener {

    private final GroupChatActivity activity;

    GroupChatBackListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
