/*
 * Click listener that closes the banned-users screen by finishing its activity; it holds only that
 * activity reference.
 */
package com.caldetec.activities;

import android.view.View;

final class BannedUsersCloseListener implements View.OnClickListener {
    private final BannedUsersActivity activity;

    BannedUsersCloseListener(BannedUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
