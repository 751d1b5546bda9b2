/*
 * Switches between the emoji panel and the soft keyboard on the post detail screen. It keeps
 * emojiVisible in step with KeyboardVisibilityListener, which reads the same flag.
 */
package com.caldetec.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caldetec.codec.StringDecoder;

final class PostDetailEmojiToggleListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailEmojiToggleListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.emojiVisible) {
            this.activity.emojiPanel.setVisibility(View.GONE);
            this.activity.emojiVisible = false;
            // Focus returns to the input before the keyboard is requested, because showSoftInput
            // acts on the focused view.
            this.activity.commentInput.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(StringDecoder.decode(""));
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(this.activity.commentInput, 0);
            }
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(StringDecoder.decode(""));
        if (inputMethodManager != null) {
            // The keyboard is hidden first so the emoji panel takes its place.
            inputMethodManager.hideSoftInputFromWindow(this.activity.commentInput.getWindowToken(), 0);
        }
        this.activity.emojiPanel.setVisibility(View.VISIBLE);
        this.activity.commentBar.setVisibility(View.VISIBLE);
        // Setting the flag stops the layout listener from hiding the bar when the keyboard closes.
        this.activity.emojiVisible = true;
    }
}
