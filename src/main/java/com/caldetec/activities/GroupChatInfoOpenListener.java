/*
 * Handles taps that open a group detail screen. It acts only once the activity's isUpdatingUi flag
 * is set. Admins always get through, others only when the introduction is non-empty, and anyone
 * refused sees a toast. The launched screen receives the group id, the introduction text and the
 * admin flag.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupChatInfoOpenListener implements View.OnClickListener {
    private final GroupChatInfoActivity activity;

    GroupChatInfoOpenListener(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // While isUpdatingUi is false the tap is ignored entirely, with no toast.
        if (this.activity.isUpdatingUi) {
            boolean hasIntroduction;
            if (TextUtils.isEmpty(this.activity.introduction)) {
                hasIntroduction = false;
            } else {
                hasIntroduction = true;
            }
            // Example: a non-admin whose introduction is null opens nothing and gets the toast;
            // the same user with a non-empty introduction opens the screen.
            if (this.activity.isAdmin || hasIntroduction) {
                GroupChatInfoActivity groupChatInfoActivity = this.activity;
                try {
                    Intent intent = new Intent(groupChatInfoActivity, Class.forName(StringDecoder.decode("")));
                    intent.putExtra(StringDecoder.decode(""), this.activity.groupId);
                    intent.putExtra(StringDecoder.decode(""), this.activity.introduction);
                    intent.putExtra(StringDecoder.decode(""), this.activity.isAdmin);
                    this.activity.startActivity(intent);
                    return;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            ToastUtil.showToast(this.activity, StringDecoder.decode(""));
        }
    }
}
