/*
 * Runnable that calls LiquidGlassNavBar.captureBackdrop with the nav bar it holds, each time it
 * runs.
 */
package com.caldetec.views;

final class NavBarLayoutRunnable implements Runnable {
    /** 持有底栏，执行时刷新其布局 */
    private final LiquidGlassNavBar navBar;

    NavBarLayoutRunnable(LiquidGlassNavBar navBar) {
        this.navBar = navBar;
    }

    @Override
    public final void run() {
        LiquidGlassNavBar.captureBackdrop(navBar);
    }
}
