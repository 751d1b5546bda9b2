/*
 * Makes the overlay layout visible, calls ChatActivity.markEmojiVisible, then scrolls the message
 * list to the bottom.
 */
package com.caldetec.activities;

import android.view.View;

final class ShowRefreshRunnable implements Runnable {

    private final ChatActivity activity;

    ShowRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.overlayLayout.setVisibility(View.VISIBLE);
        ChatActivity.markEmojiVisible(activity);
        activity.scrollToBottom();
    }
}
