/*
 * Shows a fixed error toast after a failed send; unlike the success task, it does not check
 * whether the activity is finishing.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupChatSendErrorTask implements Runnable {
    private final GroupChatSendCallback callback;

    GroupChatSendErrorTask(GroupChatSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(GroupChatSendCallback.getActivity(this.callback), StringDecoder.decode(""));
    }
}
