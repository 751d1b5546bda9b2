/*
 * Click listener that finishes the blacklist activity, closing that screen when its view is
 * tapped.
 */
package com.caldetec.activities;

import android.view.View;

final class BlacklistCloseListener implements View.OnClickListener {
    private final BlacklistActivity activity;

    BlacklistCloseListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
