/*
 * Passes a tap on a grid cell to PostDetailActivity as a 1-based item number.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener
        implements AdapterView.OnItemClickListener {

    GridItemClickListener(PostDetailActivity postdetailactivity) {
        activity = postdetailactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Adds one to the zero-based position, so the first cell (position 0) is reported as 1.
        PostDetailActivity.onGridItemSelected(activity, i + 1);
    }

    private final PostDetailActivity activity;
}
