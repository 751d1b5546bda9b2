/*
 * Reveals a reply a few characters at a time by writing growing prefixes into a Settings title and
 * refreshing the messages. The shared one-element progress array carries the position between
 * runs. Once the whole text is shown, the reply task and the waiting state are cleared; otherwise
 * the task reposts itself.
 */
package com.caldetec.activities;

import com.caldetec.model.Settings;

final class AiChatTypewriterRunnable implements Runnable {
    private final AiChatActivity activity;
    private final int[] progress;
    private final String text;
    private final Settings settings;

    AiChatTypewriterRunnable(AiChatActivity activity, int[] progress, String text, Settings settings) {
        this.activity = activity;
        this.progress = progress;
        this.text = text;
        this.settings = settings;
    }

    @Override
    public final void run() {
        if (this.activity.destroyed) {
            return;
        }
        int current = this.progress[0];
        // The first 8 characters appear one per run, then the step grows by one every 6 characters
        // up to 4; at 20 the step is (20-8)/6+1 = 3.
        int step = current < 8 ? 1 : Math.min(4, (current - 8) / 6 + 1);
        int next = Math.min(this.text.length(), current + step);
        // do not split a surrogate pair
        if (next < this.text.length() && Character.isHighSurrogate(this.text.charAt(next - 1))) {
            next++;
        }
        this.progress[0] = next;
        this.settings.title = this.text.substring(0, next);
        this.activity.refreshMessages();
        if (next >= this.text.length()) {
            AiChatActivity.clearReplyTask(this.activity);
            AiChatActivity.clearWaiting(this.activity);
            return;
        }
        // The delay drops 6 ms per shown character, from 70 ms down to a floor of 10 ms, which it
        // reaches at 10 characters.
        long delay = Math.max(10, 70 - current * 6);
        this.activity.handler.postDelayed(this, delay);
    }
}
