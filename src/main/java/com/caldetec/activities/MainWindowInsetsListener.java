/*
 * Applies the bottom system window inset to the main screen. The overlay view takes the inset as
 * its height; with the liquid navigation flag on, the navigation bar is lifted above the inset and
 * the content offset is recomputed and dispatched.
 */
package com.caldetec.activities;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

final class MainWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private final MainActivity activity;

    MainWindowInsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int bottom = insets.getSystemWindowInsetBottom();
        if (activity.overlayView != null) {
            ViewGroup.LayoutParams params = activity.overlayView.getLayoutParams();
            params.height = bottom;
            activity.overlayView.setLayoutParams(params);
        }
        // Only a positive inset moves the bar, and only when its params carry margins.
        if (activity.liquidNavEnabled
                && activity.navBar != null
                && bottom > 0) {
            ViewGroup.LayoutParams layoutParams = activity.navBar.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) layoutParams;
                margins.bottomMargin = bottom + activity.dpToPx(16);
                activity.navBar.setLayoutParams(margins);
            }
        }
        if (activity.liquidNavEnabled) {
            // The offset sums inset, bar margin, bar height and gap; e.g. with a 48 px inset and
            // the three dp values converting to 32, 116 and 24 px, contentTopInset is 220.
            int navHeight = activity.dpToPx(58);
            int navMargin = activity.dpToPx(16);
            int gap = activity.dpToPx(12);
            activity.contentTopInset = bottom + navMargin + navHeight + gap;
            activity.dispatchInsets();
        }
        // Insets are returned unconsumed.
        return insets;
    }
}
