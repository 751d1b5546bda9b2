/*
 * Keeps the group-name counter and the submit button in step with the name field after each edit.
 */
package com.caldetec.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldetec.codec.StringDecoder;

final class NameCountWatcher implements TextWatcher {
    private final CreateGroupInfoActivity activity;

    NameCountWatcher(CreateGroupInfoActivity activity) {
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
        // Counts with countCharacters, the same measure NameLengthFilter checks, rather than
        // length(); the label shows the count, a decoded string, then the limit 16.
        int count = CreateGroupInfoActivity.countCharacters(s);
        activity.tipView.setText(count + StringDecoder.decode("eg==") + 16);
        activity.updateSubmitButton();
    }
}
