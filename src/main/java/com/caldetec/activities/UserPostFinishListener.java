/*
 * Click handler that closes the post search activity by calling finish on it.
 */
package com.caldetec.activities;

import android.view.View;

final class UserPostFinishListener implements View.OnClickListener {

    private final UserPostSearchActivity activity;

    UserPostFinishListener(UserPostSearchActivity userPostSearchActivity) {
        this.activity = userPostSearchActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
