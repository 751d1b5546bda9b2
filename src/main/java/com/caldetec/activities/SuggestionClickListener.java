/*
 * Fills the search box with the text given at construction, puts the caret after its last
 * character, then asks SearchActivity to fetch results.
 */
package com.caldetec.activities;

import android.view.View;

/** 点击后将文字填入搜索框并请求结果。 */
final class SuggestionClickListener implements View.OnClickListener {

    private final SearchActivity activity;
    private final String         text;

    SuggestionClickListener(SearchActivity activity, String text) {
        this.activity = activity;
        this.text     = text;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText(text);
        // text must be non-null, or length() throws here.
        activity.searchInput.setSelection(text.length());
        activity.requestResults();
    }
}
