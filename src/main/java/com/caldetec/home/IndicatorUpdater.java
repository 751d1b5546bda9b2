/*
 * Runnable that reposts itself every 300 ms to check which page a flipper shows, and repaints the
 * indicator dots with HomeFragment2.makeDot when that page changes. It stops rescheduling once the
 * page reports that it is not loaded.
 */
package com.caldetec.home;

import android.widget.LinearLayout;
import android.widget.ViewFlipper;

final class IndicatorUpdater implements Runnable {
    private final HomeFragment2 page;
    private final ViewFlipper flipper;
    private final int count;
    private final LinearLayout indicators;
    int currentIndex;

    IndicatorUpdater(HomeFragment2 page, ViewFlipper flipper, int count, LinearLayout indicators) {
        this.page = page;
        this.flipper = flipper;
        this.count = count;
        this.indicators = indicators;
        // Starting at -1 forces a repaint on the first run, because no displayed index is
        // negative.
        currentIndex = -1;
    }

    @Override
    public final void run() {
        if (!page.isLoaded()) return;
        int idx = flipper.getDisplayedChild();
        if (idx != currentIndex) {
            currentIndex = idx;
            // count must not exceed the number of children in indicators, or getChildAt returns
            // null.
            for (int i = 0; i < count; i++) {
                indicators.getChildAt(i).setBackground(HomeFragment2.makeDot(i == idx));
            }
        }
        // The repost comes after the loaded check, so the early return ends the loop.
        flipper.postDelayed(this, 300);
    }
}
