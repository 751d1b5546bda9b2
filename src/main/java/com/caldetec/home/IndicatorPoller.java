/*
 * Keeps the banner's indicator dots in step with the flipper by checking the displayed page on
 * each run and reposting itself every 300 ms while the owner stays attached.
 */
package com.caldetec.home;

final class IndicatorPoller
        implements Runnable {
    private final HomeView owner;
    private final int count;
    /**
     * -1 never equals a displayed index, so the first run repaints every dot.
     */
    int lastIndex;

    IndicatorPoller(final HomeView owner,
                    final int count) {
        this.owner = owner;
        this.count = count;
        this.lastIndex = -1;
    }

    // Refreshes the indicator dots whenever the displayed page changes, polling every 300 ms.
    @Override
    public final void run() {
        // Returning without reposting ends the polling loop once the view is detached.
        if (!owner.isAttached()) {
            return;
        }
        int current = owner.bannerFlipper.getDisplayedChild();
        if (current != lastIndex) {
            lastIndex = current;
            // Requires dotsLayout to hold at least count children; only the dot at the current
            // index gets the active drawable.
            for (int i = 0; i < count; i++) {
                boolean active = i == current;
                owner.dotsLayout.getChildAt(i).setBackground(HomeView.createDot(active));
            }
        }
        owner.bannerFlipper.postDelayed(this, 300);
    }
}
