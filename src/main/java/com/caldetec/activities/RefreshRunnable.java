/*
 * Clears the activity's refreshing state, then calls finishRefresh on its refresh layout when that
 * layout is not null.
 */
package com.caldetec.activities;

final class RefreshRunnable implements Runnable {
    private final SectionDetailActivity activity;

    RefreshRunnable(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SectionDetailActivity.clearRefreshing(this.activity);
        if (this.activity.refreshLayout != null) {
            this.activity.refreshLayout.finishRefresh();
        }
    }
}
