/*
 * Runnable that makes the add-friend screen reload its user info each time it runs, on whichever
 * thread runs it.
 */
package com.caldetec.activities;

final class AddFriendRefreshRunnable implements Runnable {
    private final AddFriendActivity activity;

    AddFriendRefreshRunnable(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadUserInfo();
    }
}
