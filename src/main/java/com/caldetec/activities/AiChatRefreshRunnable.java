/*
 * Delayed task posted by AiChatRefreshClickListener; it reaches the activity through that listener
 * and scrolls the chat to its bottom.
 */
package com.caldetec.activities;

final class AiChatRefreshRunnable implements Runnable {
    private final AiChatRefreshClickListener listener;

    AiChatRefreshRunnable(AiChatRefreshClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        AiChatRefreshClickListener.getActivity(this.listener).scrollToBottom();
    }
}
