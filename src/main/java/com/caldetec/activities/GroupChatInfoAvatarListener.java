/*
 * Handles taps on the group avatar by launching another activity, found by class name at run time.
 * It passes the avatar URL as a one-item list, the int 0, the admin flag and the group id, and
 * waits for a result under request code 401.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

import java.util.ArrayList;

final class GroupChatInfoAvatarListener implements View.OnClickListener {
    private final GroupChatInfoActivity activity;

    GroupChatInfoAvatarListener(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Taps do nothing while the avatar URL is null or empty.
        if (this.activity.avatarUrl != null && !this.activity.avatarUrl.isEmpty()) {
            GroupChatInfoActivity groupChatInfoActivity = this.activity;
            try {
                // A class missing at run time is rethrown as NoClassDefFoundError, not reported as
                // a checked exception.
                Intent intent = new Intent(groupChatInfoActivity, Class.forName(StringDecoder.decode("")));
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(this.activity.avatarUrl);
                intent.putStringArrayListExtra(StringDecoder.decode(""), imageList);
                intent.putExtra(StringDecoder.decode(""), 0);
                intent.putExtra(StringDecoder.decode(""), this.activity.isAdmin);
                intent.putExtra(StringDecoder.decode(""), this.activity.groupId);
                // Request code 401 lets the activity's result handler tell this launch apart from
                // the 402 request sent by the group-name listener.
                this.activity.startActivityForResult(intent, 401);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }
}
