package com.caldetec.activities;

import android.text.InputFilter;
import android.text.Spanned;

final class NameLengthFilter2 implements InputFilter {

    private final int maxLength = 16;

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                                     Spanned dest, int dstart, int dend) {
        StringBuffer sb = new StringBuffer();
        sb.append(dest.subSequence(0, dstart));
        sb.append(source.subSequence(start, end).toString());
        sb.append(dest.subSequence(dend, dest.length()));

        if (EditGroupNameActivity.countCharacters(sb.toString()) <= maxLength) {
            return null;
        }

        return dest.subSequence(dstart, dend);
    }
}
