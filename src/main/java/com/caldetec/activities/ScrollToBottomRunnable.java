/*
 * Selects the adapter's last row so the message list shows its end; with an empty adapter the
 * index passed is -1.
 */
package com.caldetec.activities;

final class ScrollToBottomRunnable implements Runnable {

    private final ChatActivity activity;

    ScrollToBottomRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.messageList.setSelection(activity.adapter.getCount() - 1);
    }
}
