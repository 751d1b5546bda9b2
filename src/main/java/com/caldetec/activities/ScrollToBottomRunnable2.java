/*
 * Runnable that selects the adapter's last row; with an empty adapter the index passed is -1.
 */
package com.caldetec.activities;

final class ScrollToBottomRunnable2 implements Runnable {
    ScrollToBottomRunnable2(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.setSelection(activity.adapter.getCount() - 1);
    }

    private final GroupChatActivity activity;
}
