/*
 * Click listener that binds one list position to an about-community activity and, on click, passes
 * that position to the activity's static runNoticeCheck.
 */
package com.caldetec.activities;

import android.view.View;

final class AboutCommunityItemListener implements View.OnClickListener {
    private final AboutCommunityActivity activity;
    private final int position;

    AboutCommunityItemListener(AboutCommunityActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AboutCommunityActivity.runNoticeCheck(activity, position);
    }
}
