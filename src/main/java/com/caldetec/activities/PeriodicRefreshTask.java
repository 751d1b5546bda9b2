/*
 * Self-rescheduling poll that calls pollMessages and then reposts itself on refreshHandler
 * unconditionally, so it keeps running until it is removed from that handler.
 */
package com.caldetec.activities;

final class PeriodicRefreshTask implements Runnable {
    PeriodicRefreshTask(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GroupChatActivity.pollMessages(activity);
        // 每 15 秒重复执行一次
        activity.refreshHandler.postDelayed(this, 15000L);
    }

    private final GroupChatActivity activity;
}
