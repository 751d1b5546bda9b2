/*
 * Delays typing in the search field so the search does not run on every key. Only afterTextChanged
 * acts; it reschedules activity.refreshTask on the activity's handler.
 */
package com.caldetec.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class TransferSearchTextWatcher implements TextWatcher {
    private final GroupTransferActivity activity;

    TransferSearchTextWatcher(GroupTransferActivity activity) {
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
        // Removing the pending task before posting again means only the last edit counts; for
        // example, keys typed at 0, 100 and 200 ms lead to one run at 600 ms.
        activity.handler.removeCallbacks(activity.refreshTask);
        activity.handler.postDelayed(activity.refreshTask, 400);
    }
}
