/*
 * Ends the refresh animation on the owner's refreshLayout by calling finishRefresh, and does
 * nothing if that layout is not set.
 */
package com.caldetec.home;

/** 若 owner.refreshLayout 存在则通知其完成。 */
final class NotifyListenerRunnable implements Runnable {
    private final HomeFragment2 owner;
    NotifyListenerRunnable(HomeFragment2 owner) {
        this.owner = owner;
    }
    @Override public void run() {
        if (owner.refreshLayout != null) {
            owner.refreshLayout.finishRefresh();
        }
    }
}
