package com.caldetec.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Starts a search when the keyboard's search action fires and returns true to consume it. Any
 * other action returns false, so the editor's default handling runs.
 */
final class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    private final SearchActivity activity;
    SearchEditorActionListener2(SearchActivity activity) {
        this.activity = activity;
    }
    @Override public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH) { SearchActivity.performSearch(activity); return true; }
        return false;
    }
}
