/*
 * Editor listener that submits the comment straight from the keyboard.
 */
package com.caldetec.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class PostDetailEditorActionListener implements TextView.OnEditorActionListener {
    private final PostDetailActivity activity;

    PostDetailEditorActionListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // IME "send" action or the Enter key.
        if (actionId != 4 && (event == null || event.getKeyCode() != 66)) {
            // Any other action, including a null event with a non-send action, returns false so
            // default handling continues; returning true below consumes the event.
            return false;
        }
        this.activity.submitComment();
        return true;
    }
}
