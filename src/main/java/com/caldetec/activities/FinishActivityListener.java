/*
 * Click handler that finishes the PersonalShopActivity it was built with, closing that screen when
 * the bound view is tapped.
 */
package com.caldetec.activities;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {

    private final PersonalShopActivity activity;

    FinishActivityListener(PersonalShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FinishActivityListener.this.activity.finish();
    }
}
