/*
 * Click handler that starts a post search through the activity's static runSearch entry point.
 */
package com.caldetec.activities;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    private final UserPostSearchActivity activity;

    SearchClickListener(UserPostSearchActivity userPostSearchActivity) {
        this.activity = userPostSearchActivity;
    }

    @Override
    public final void onClick(View view) {
        UserPostSearchActivity.runSearch(activity);
    }
}
