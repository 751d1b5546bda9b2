/*
 * Switches the search tab. It stores the tab number in selectedTab, makes the input numeric for
 * tab 2 and plain text without suggestions for the others, then refreshes the tabs.
 */
package com.caldetec.activities;

import android.text.InputType;
import android.view.View;

final class InputTypeClickListener implements View.OnClickListener {
    private final SearchActivity activity;
    private final int inputType;
    InputTypeClickListener(SearchActivity activity, int inputType) {
        this.activity = activity;
        this.inputType = inputType;
    }
    @Override public final void onClick(View v) {
        activity.selectedTab = inputType;
        activity.searchInput.setInputType(inputType == 2 ?
                InputType.TYPE_CLASS_NUMBER :
                (InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT));
        // Puts the cursor after the last character of the query; for a five-character query, that
        // is position 5.
        activity.searchInput.setSelection(activity.searchInput.getText().length());
        activity.updateTabs();
    }
}
