/*
 * Text watcher for the post content that keeps the character count current and turns a deleted
 * line break at an image into removal of that image. beforeTextChanged records where a single
 * newline is being deleted; afterTextChanged reads and clears that position, and if an image span
 * key is found there it removes the image instead of reporting an ordinary edit.
 */
package com.caldetec.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldetec.codec.StringDecoder;

final class PostCreateTextWatcher implements TextWatcher {
    private final PostCreateActivity activity;

    PostCreateTextWatcher(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Refreshed before the ignore check, so the count also covers changes made while edits are
        // being ignored.
        activity.countView.setText(s.length() + StringDecoder.decode(""));
        if (activity.ignoreTextChange) {
            return;
        }
        int removePos = activity.pendingCursor;
        // Cleared before use so a stale position never carries over to a later edit.
        activity.pendingCursor = -1;
        if (removePos >= 0) {
            String name = activity.findSpanKeyAt(s, removePos);
            if (name != null) {
                // The flag keeps the edits made by removeImage from re-entering this logic through
                // the watcher.
                activity.ignoreTextChange = true;
                PostCreateActivity.removeImage(activity, name);
                activity.ignoreTextChange = false;
                return;
            }
        }
        activity.onTextEdited(s);
    }

    // Remembers the position of a single deleted line break, -1 otherwise
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        PostCreateActivity postCreateActivity;
        // Only a one-character deletion of a newline qualifies, e.g. start 5, count 1, after 0;
        // typing or a multi-character delete stores -1.
        if (count == 1 && after == 0 && start >= 0 && start < s.length() && s.charAt(start) == '\n') {
            postCreateActivity = activity;
        } else {
            start = -1;
            postCreateActivity = activity;
        }
        postCreateActivity.pendingCursor = start;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
