/*
 * Click handler that switches the main screen to tab 3 through MainActivity.selectTab.
 */
package com.caldetec.activities;

import android.view.View;

final class MainTab3ClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MainTab3ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectTab(3);
    }
}
