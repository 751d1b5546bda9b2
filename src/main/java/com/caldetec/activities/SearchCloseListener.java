/*
 * Click handler that closes the search screen by calling finish on its SearchActivity.
 */
package com.caldetec.activities;

import android.view.View;

final class SearchCloseListener implements View.OnClickListener {
    private final SearchActivity activity;

    SearchCloseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
