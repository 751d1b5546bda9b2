/*
 * Click listener that closes the held AboutCommunityActivity by calling finish; the clicked view
 * is ignored.
 */
package com.caldetec.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private final AboutCommunityActivity activity;

    FinishClickListener(AboutCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
