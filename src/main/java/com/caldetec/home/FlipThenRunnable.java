/*
 * Wraps a runnable so that, right after it runs, the owning HomeFragment2 schedules the next
 * automatic flip for the given ViewFlipper. The flip timing therefore restarts after the inner
 * work.
 */
package com.caldetec.home;

import android.widget.ViewFlipper;

/** 先执行回调，再让 owner 为 flipper 安排自动翻页。 */
final class FlipThenRunnable implements Runnable {
    private final HomeFragment2     owner;
    private final Runnable          inner;
    private final ViewFlipper       flipper;
    FlipThenRunnable(HomeFragment2 owner, Runnable inner, ViewFlipper flipper) {
        this.owner   = owner;
        this.inner   = inner;
        this.flipper = flipper;
    }
    @Override public void run() {
        inner.run();
        owner.scheduleAutoFlip(flipper);
    }
}
