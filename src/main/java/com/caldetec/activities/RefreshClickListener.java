/*
 * On click, calls SectionDetailActivity.showSortSheet for the held activity, whatever view was
 * clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    private final SectionDetailActivity activity;

    RefreshClickListener(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SectionDetailActivity.showSortSheet(this.activity);
    }
}
