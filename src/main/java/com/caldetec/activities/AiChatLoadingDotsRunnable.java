/*
 * Animates a loading indicator in the chat. Each run advances a counter, writes that many dots as
 * the pending message's title and refreshes the messages, then reposts itself every 380 ms. It
 * stops once the activity is destroyed or no verbose pending message remains.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class AiChatLoadingDotsRunnable implements Runnable {
    private final AiChatActivity activity;

    AiChatLoadingDotsRunnable(AiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.destroyed || this.activity.pendingMessage == null || !this.activity.pendingMessage.verbose) {
            return;
        }
        // Cycles through 0 to 3, and the loop below appends that many dots.
        this.activity.typingIndex = (this.activity.typingIndex + 1) % 4;
        StringBuilder dots = new StringBuilder(StringDecoder.decode(""));
        for (int i = 0; i < this.activity.typingIndex; i++) {
            dots.append('.');
        }
        this.activity.pendingMessage.title = dots.toString();
        this.activity.refreshMessages();
        this.activity.handler.postDelayed(this, 380L);
    }
}
