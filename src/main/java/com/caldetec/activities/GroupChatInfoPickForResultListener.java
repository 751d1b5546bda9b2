/*
 * Launches a screen for editing the group, sending the group id and the current group name and
 * expecting a result under request code 402. Permission comes from the activity's canEdit check,
 * which is read only once isUpdatingUi is set.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupChatInfoPickForResultListener implements View.OnClickListener {
    private final GroupChatInfoActivity activity;

    GroupChatInfoPickForResultListener(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.isUpdatingUi) {
            // A refused edit shows a toast and returns before any intent is built.
            if (!this.activity.canEdit()) {
                ToastUtil.showToast(this.activity, StringDecoder.decode(""));
                return;
            }
            GroupChatInfoActivity groupChatInfoActivity = this.activity;
            try {
                Intent intent = new Intent(groupChatInfoActivity, Class.forName(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), this.activity.groupId);
                intent.putExtra(StringDecoder.decode(""), this.activity.groupName);
                this.activity.startActivityForResult(intent, 402);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }
}
