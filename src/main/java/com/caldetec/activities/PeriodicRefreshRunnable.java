/*
 * Self-rescheduling poll that loads more messages, marks them read unless firstLoad is set, and
 * reposts itself on uiHandler every 15 seconds.
 */
package com.caldetec.activities;

final class PeriodicRefreshRunnable implements Runnable {

    private final ChatActivity activity;

    PeriodicRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadMoreMessages();
        if (!activity.firstLoad) activity.markRead();
        activity.uiHandler.postDelayed(this, 15000L);
    }
}
