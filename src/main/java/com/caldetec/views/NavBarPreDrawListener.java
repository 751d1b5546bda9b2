/*
 * Pre-draw listener that calls captureBackdrop for the nav bar before every draw; it stays
 * registered, and returning true lets each draw go ahead.
 */
package com.caldetec.views;

import android.view.ViewTreeObserver;

final class NavBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /** 持有底栏，预绘制时刷新其布局 */
    private final LiquidGlassNavBar navBar;

    NavBarPreDrawListener(LiquidGlassNavBar navBar) {
        this.navBar = navBar;
    }

    @Override
    public final boolean onPreDraw() {
        LiquidGlassNavBar.captureBackdrop(navBar);
        return true;
    }
}
