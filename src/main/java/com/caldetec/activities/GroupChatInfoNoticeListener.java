/*
 * On click, shows a fixed decoded toast over the group info screen; no state is read or changed.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupChatInfoNoticeListener implements View.OnClickListener {
    private final GroupChatInfoActivity activity;

    GroupChatInfoNoticeListener(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ToastUtil.showToast(this.activity, StringDecoder.decode(""));
    }
}
