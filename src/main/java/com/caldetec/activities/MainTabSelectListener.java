/*
 * Forwards TabSelectCallback selections to MainActivity.selectTab, so they take the same path as
 * the tab click listeners.
 */
package com.caldetec.activities;

import com.caldetec.views.TabSelectCallback;

final class MainTabSelectListener implements TabSelectCallback {
    private final MainActivity activity;

    MainTabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(int index) {
        activity.selectTab(index);
    }
}
