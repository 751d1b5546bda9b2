/*
 * Shows a single fixed decoded toast on the group info screen when clicked; the clicked view
 * itself is ignored.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupChatInfoHintListener implements View.OnClickListener {
    private final GroupChatInfoActivity activity;

    GroupChatInfoHintListener(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.showToast(this.activity, StringDecoder.decode(""));
    }
}
