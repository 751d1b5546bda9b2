/*
 * Scrolls the chat list to its last row, index count minus one, unless the activity is already
 * destroyed.
 */
package com.caldetec.activities;

final class AiChatScrollRunnable implements Runnable {
    private final AiChatActivity activity;

    AiChatScrollRunnable(AiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.destroyed) {
            return;
        }
        this.activity.chatList.setSelection(this.activity.chatAdapter.getCount() - 1);
    }
}
