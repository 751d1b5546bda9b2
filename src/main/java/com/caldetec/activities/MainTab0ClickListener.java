/*
 * Click handler that switches the main screen to tab 0 through MainActivity.selectTab.
 */
package com.caldetec.activities;

import android.view.View;

final class MainTab0ClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MainTab0ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectTab(0);
    }
}
