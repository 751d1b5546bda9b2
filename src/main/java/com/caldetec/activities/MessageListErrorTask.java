package com.caldetec.activities;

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
        GroupMessagesCallback.getActivity(owner).emptyView.setVisibility(8);
        GroupMessagesCallback.getActivity(owner).listView.setVisibility(0);
        ToastUtil.showToast(GroupMessagesCallback.getActivity(owner), StringDecoder.decode(""));
        GroupChatActivity.schedulePoll(GroupMessagesCallback.getActivity(owner));
    }

    private final GroupMessagesCallback owner;
}
