/*
 * An input filter that rejects any edit whose resulting text would exceed 16 as counted by
 * EditGroupNameActivity.countCharacters.
 */
package com.caldetec.activities;

import android.text.InputFilter;
import android.text.Spanned;

final class NameLengthFilter2 implements InputFilter {

    private final int maxLength = 16;

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                                     Spanned dest, int dstart, int dend) {
        // Builds the full text as it would be after the edit.
        String target = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());

        if (EditGroupNameActivity.countCharacters(target) <= maxLength) {
            return null;
        }

        // Returning the replaced slice keeps the old text unchanged, so an over-long insert is
        // dropped whole, not truncated.
        return dest.subSequence(dstart, dend);
    }
}
