/*
 * Delayed task that starts a drag on the nav bar only if the pointer is still down and no drag is
 * already running.
 */
package com.caldetec.views;

final class NavBarDeferredRunnable implements Runnable {
    /** 持有底栏，到期后若指针仍按下则正式启动拖拽 */
    private final LiquidGlassNavBar navBar;

    NavBarDeferredRunnable(LiquidGlassNavBar navBar) {
        this.navBar = navBar;
    }

    @Override
    public final void run() {
        if (!navBar.pressed || navBar.dragging) {
            return;
        }
        navBar.startDrag();
    }
}
