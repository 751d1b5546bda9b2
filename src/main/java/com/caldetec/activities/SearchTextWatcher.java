/*
 * Watches the search field and schedules the activity's dismissRunnable on the main handler 400 ms
 * after the latest edit.
 */
package com.caldetec.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    private final CreateGroupActivity activity;

    SearchTextWatcher(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Debounce: restart the delayed task on every edit
        activity.mainHandler.removeCallbacks(activity.dismissRunnable);
        // Example: edits at 0, 200 and 500 ms run it once, at 900 ms.
        activity.mainHandler.postDelayed(activity.dismissRunnable, 400);
    }
}
