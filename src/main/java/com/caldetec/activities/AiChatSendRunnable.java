/*
 * Holds a reply text and, when run, hands it to the activity's showReply, so the call can be
 * posted to a handler.
 */
package com.caldetec.activities;

final class AiChatSendRunnable implements Runnable {
    private final AiChatActivity activity;
    private final String text;

    AiChatSendRunnable(AiChatActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        this.activity.showReply(this.text);
    }
}
