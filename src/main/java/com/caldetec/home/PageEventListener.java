/*
 * Bridges the pull callback of the custom pull view to HomeFragment2.loadTabData, so each pull
 * calls it for the owning fragment.
 */
package com.caldetec.home;

import com.caldetec.views.OnPullListener;

final class PageEventListener
        implements OnPullListener {
    private final HomeFragment2 owner;

    PageEventListener(final HomeFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onPull() {
        HomeFragment2.loadTabData(owner);
    }
}
