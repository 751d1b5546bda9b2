/*
 * Click handler that selects tab index 0 of the owning HomeFragment2 through the static selectTab
 * helper.
 */
package com.caldetec.home;

import android.view.View;

final class SetPageZeroListener
        implements View.OnClickListener {
    private final HomeFragment2 owner;

    SetPageZeroListener(final HomeFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        HomeFragment2.selectTab(owner, 0);
    }
}
