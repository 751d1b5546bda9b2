/*
 * Global-layout listener that estimates the soft keyboard height from the visible window frame and
 * moves the post-detail comment bar above it. It shares emojiVisible, emojiPanel and commentBar
 * with the activity and with the emoji toggle. Opening the keyboard hides the emoji panel, and
 * closing it hides the bar unless the emoji panel is showing.
 */
package com.caldetec.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PostDetailActivity activity;
    private final View view;
    /**
     * Last height handled; it starts at -1 so the first layout is never skipped as unchanged.
     */
    private int lastKeyboardHeight;

    KeyboardVisibilityListener(PostDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        lastKeyboardHeight = -1;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        this.view.getWindowVisibleDisplayFrame(rect);
        // The height below the visible frame gives the keyboard height; for example, view height
        // 2000 with frame bottom 1200 gives 800, and negative results clamp to 0.
        int keyboardHeight = this.view.getHeight() - rect.bottom;
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }
        if (keyboardHeight == this.lastKeyboardHeight) {
            return;
        }
        this.lastKeyboardHeight = keyboardHeight;
        // Heights of 100 or less are treated as no keyboard, so small gaps do not lift the bar.
        if (keyboardHeight > 100) {
            this.activity.commentBar.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.activity.commentBar.getLayoutParams();
            layoutParams.bottomMargin = keyboardHeight;
            this.activity.commentBar.setLayoutParams(layoutParams);
            if (this.activity.emojiVisible) {
                this.activity.emojiPanel.setVisibility(View.GONE);
                this.activity.emojiVisible = false;
            }
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.activity.commentBar.getLayoutParams();
        layoutParams.bottomMargin = 0;
        this.activity.commentBar.setLayoutParams(layoutParams);
        if (!this.activity.emojiVisible) {
            this.activity.commentBar.setVisibility(View.GONE);
        }
    }
}
