/*
 * Failure path for the first message load: swaps the empty view for the list and shows a decoded
 * error toast. It still calls schedulePoll, just as the success path does.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class MessageListErrorTask implements Runnable {
    MessageListErrorTask(GroupMessagesCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        if (GroupMessagesCallback.getActivity(owner).isFinishing())
            return;
        GroupMessagesCallback.getActivity(owner).emptyView.setVisibility(View.GONE);
        GroupMessagesCallback.getActivity(owner).listView.setVisibility(View.VISIBLE);
        ToastUtil.showToast(GroupMessagesCallback.getActivity(owner), StringDecoder.decode(""));
        GroupChatActivity.schedulePoll(GroupMessagesCallback.getActivity(owner));
    }

    private final GroupMessagesCallback owner;
}
