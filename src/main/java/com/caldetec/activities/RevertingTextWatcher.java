/*
 * Text watcher that rejects any edit whose result does not match a fixed pattern by restoring the
 * text from before the edit.
 */
package com.caldetec.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldetec.codec.StringDecoder;

final class RevertingTextWatcher
        implements TextWatcher {

    RevertingTextWatcher(PostDetailActivity postdetailactivity) {
        activity = postdetailactivity;
        lastText = StringDecoder.decode("ZA==");
    }

    public final void afterTextChanged(Editable editable) {
        if (!editable.toString().matches(StringDecoder.decode("DmRrFGV/"))) {
            // replace() fires this watcher again, so the restored text has to match the pattern
            // itself or the revert would repeat.
            editable.replace(0, editable.length(), lastText);
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        // A snapshot is taken before every change, including the revert itself, so lastText always
        // holds the text from just before the latest edit.
        lastText = charsequence.toString();
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    private final PostDetailActivity activity;
    private String lastText;
}
