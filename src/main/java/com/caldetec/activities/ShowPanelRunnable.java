/*
 * Runnable that makes the panel visible, records it as shown through markPanelShown and then
 * scrolls the chat to the bottom, in that order.
 */
package com.caldetec.activities;

import android.view.View;

final class ShowPanelRunnable implements Runnable {
    ShowPanelRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.panelView.setVisibility(View.VISIBLE);
        GroupChatActivity.markPanelShown(activity);
        GroupChatActivity.scrollToBottom(activity);
    }

    private final GroupChatActivity activity;
}
