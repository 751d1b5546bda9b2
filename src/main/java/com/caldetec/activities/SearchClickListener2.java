package com.caldetec.activities;

import android.view.View;

/**
 * Runs SearchActivity.performSearch for its activity whenever the attached view is clicked.
 */
final class SearchClickListener2 implements View.OnClickListener {
    private final SearchActivity activity;
    SearchClickListener2(SearchActivity activity) {
        this.activity = activity;
    }
    @Override public final void onClick(View v) { SearchActivity.performSearch(activity); }
}
