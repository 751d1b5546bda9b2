package com.caldetec.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 数额输入监听：去掉开头多余的 0
 */
final class AmountTextWatcher implements TextWatcher {
    private final UserProfileActivity activity;

    AmountTextWatcher(UserProfileActivity activity) {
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
        while (s.length() > 1 && s.charAt(0) == '0') {
            s.delete(0, 1);
        }
    }
}
