/*
 * Input callback that trims the entered text and passes it, with the stored request code and tag,
 * to PostDetailActivity.handleInput.
 */
package com.caldetec.activities;

import com.caldetec.util.InputCallback;

final class TrimmedTextCallback
        implements InputCallback {

    TrimmedTextCallback(PostDetailActivity postdetailactivity, int i, String s) {
        activity = postdetailactivity;
        requestCode = i;
        tag = s;
    }

    public final void onInput(String s) {
        // trim() requires a non-null string, and leading or trailing whitespace never reaches
        // handleInput.
        PostDetailActivity.handleInput(activity, requestCode, tag, s.trim());
    }

    private final PostDetailActivity activity;
    private final int requestCode;
    private final String tag;
}
