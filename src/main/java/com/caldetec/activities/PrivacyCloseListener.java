/*
 * Click handler that closes the privacy screen by finishing its PrivacyActivity.
 */
package com.caldetec.activities;

import android.view.View;

final class PrivacyCloseListener implements View.OnClickListener {
    private final PrivacyActivity activity;

    PrivacyCloseListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
