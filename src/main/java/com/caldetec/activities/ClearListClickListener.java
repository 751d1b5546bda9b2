/*
 * Resets a paged list to its empty state when clicked. It hides the loading view and two other
 * views, removes all rows, and zeroes one-element counters that other code also holds. It then
 * looks up the stored total for its key and shows it in the count view when it is positive.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

final class ClearListClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    private final TextView countView;

    /**
     * These one-element arrays are mutable cells shared with whoever built this listener, so
     * writing index 0 here changes the value every holder sees.
     */
    private final int[] pageCounts;

    private final TextView firstView;

    private final int[] pageFlags;

    private final TextView secondView;

    private final LinearLayout loadingView;

    private final LinearLayout listLayout;

    private final int key;

    ClearListClickListener(PostDetailActivity activity, LinearLayout loadingView, LinearLayout listLayout, int[] pageCounts, int[] pageFlags, TextView firstView, TextView secondView, int key, TextView countView) {
        this.activity = activity;
        this.loadingView = loadingView;
        this.listLayout = listLayout;
        this.pageCounts = pageCounts;
        this.pageFlags = pageFlags;
        this.firstView = firstView;
        this.secondView = secondView;
        this.key = key;
        this.countView = countView;
    }

    @Override
    public final void onClick(View view) {
        this.loadingView.setVisibility(View.GONE);
        this.listLayout.removeAllViews();
        // Clearing the tag drops any TRUE marker that ReloadListRunnable and ResetAndLoadRunnable
        // check before wiping the list.
        this.listLayout.setTag(null);
        this.pageCounts[0] = 0;
        this.pageFlags[0] = 0;
        this.firstView.setVisibility(View.GONE);
        this.secondView.setVisibility(View.GONE);
        int[] state = (int[]) this.activity.totalsByKey.get(new Integer(this.key));
        // A missing entry counts as zero, so nothing is shown for a key with no stored total.
        int total = state != null ? state[0] : 0;
        if (total > 0) {
            PostDetailActivity.showText(this.activity, this.countView, StringDecoder.decode("") + total + StringDecoder.decode(""), true);
            this.countView.setVisibility(View.VISIBLE);
        }
    }
}
