/*
 * Shows only the target tab when the switch animation ends, but only if activity.tabSwitchSerial
 * still equals the stamp captured earlier. If the serial has moved on, say to 4 while this stamp
 * is 3, the run does nothing.
 */
package com.caldetec.activities;

/**
 * 标签切换动画结束：若期间没有新的切换，只保留目标页可见。
 */
final class TabSwitchEndAction implements Runnable {
    private final MainActivity activity;
    private final int stamp;
    private final int tab;

    TabSwitchEndAction(MainActivity activity, int stamp, int tab) {
        this.activity = activity;
        this.stamp = stamp;
        this.tab = tab;
    }

    @Override
    public final void run() {
        if (stamp == activity.tabSwitchSerial) {
            activity.showPageOnly(tab);
        }
    }
}
