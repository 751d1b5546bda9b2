/*
 * Runs after layout to shrink a dialog's scroll view to at most 40% of the screen height.
 */
package com.caldetec.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ScrollView;

final class ScrollHeightAdjuster implements Runnable {
    private final Activity activity;
    private final ScrollView scrollView;

    ScrollHeightAdjuster(Activity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // Cap the scroll area at 40% of the screen height
        int maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.4f);
        // The view is only ever shrunk, never enlarged. For example, on a 2000 px screen the cap
        // is 800 px, so a 1200 px view is set to 800 while a 500 px view is left as is.
        if (scrollView.getHeight() > maxHeight) {
            android.view.ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            lp.height = maxHeight;
            scrollView.setLayoutParams(lp);
        }
    }
}
