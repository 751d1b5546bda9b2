package com.caldetec.activities;

import android.text.InputFilter;
import android.text.Spanned;

final class NameLengthFilter implements InputFilter {
    private final int maxLength;

    NameLengthFilter() {
        this.maxLength = 16;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        // Build the text as it would be after the edit and reject the edit if it is too long
        String target = dest.subSequence(0, destStart)
                + source.subSequence(start, end).toString()
                + dest.subSequence(destEnd, dest.length());
        if (CreateGroupInfoActivity.countCharacters(target) <= maxLength) {
            return null;
        }
        return dest.subSequence(destStart, destEnd);
    }
}
