/*
 * Lets only admins open another group screen, passing just the group id. Once isUpdatingUi is set,
 * non-admins get a toast instead; before that the tap is ignored for everyone.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupChatInfoOpenOwnerListener implements View.OnClickListener {
    private final GroupChatInfoActivity activity;

    GroupChatInfoOpenOwnerListener(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.isUpdatingUi) {
            if (this.activity.isAdmin) {
                GroupChatInfoActivity groupChatInfoActivity = this.activity;
                try {
                    Intent messageGroupIntent = new Intent(groupChatInfoActivity, Class.forName(StringDecoder.decode("")));
                    messageGroupIntent.putExtra(StringDecoder.decode(""), this.activity.groupId);
                    this.activity.startActivity(messageGroupIntent);
                    // Returning here keeps the toast below for the non-admin branch only.
                    return;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            ToastUtil.showToast(this.activity, StringDecoder.decode(""));
        }
    }
}
