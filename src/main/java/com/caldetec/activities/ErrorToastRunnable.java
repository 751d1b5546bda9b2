/*
 * UI-thread step for a message send the server rejected. It shows the server's error text, drops
 * the pending message keyed by messageKey with 0 as the second argument, and refreshes the list
 * adapter.
 */
package com.caldetec.activities;

import com.caldetec.util.ToastUtil;

final class ErrorToastRunnable implements Runnable {

    private final MessageStatusCallback owner;
    private final String errorMessage;
    private final String messageKey;

    ErrorToastRunnable(MessageStatusCallback owner, String errorMessage, String messageKey) {
        this.owner = owner;
        this.errorMessage = errorMessage;
        this.messageKey = messageKey;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(MessageStatusCallback.getActivity(owner), errorMessage);
        ChatActivity.dropPendingMessage(MessageStatusCallback.getActivity(owner), messageKey, 0);
        MessageStatusCallback.getActivity(owner).adapter.notifyDataSetChanged();
    }
}
