/*
 * Global-layout listener that estimates the soft keyboard height on each layout pass and updates
 * the post editor to match. The height is the content view's height minus the visible frame's
 * bottom minus a dimension looked up by name from resources. It pads the given view by that height
 * while the keyboard is shown, and on the change to visible it hides the emoji panel and shows the
 * topic list.
 */
package com.caldetec.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.caldetec.codec.StringDecoder;

final class PostCreateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PostCreateActivity activity;
    private final View contentView;
    private final View paddingView;
    /**
     * Starts at -1 so the first layout pass always counts as a change, even when the measured
     * height is 0.
     */
    private int lastKeyboardHeight;

    PostCreateLayoutListener(PostCreateActivity activity, View contentView, View paddingView) {
        this.activity = activity;
        this.contentView = contentView;
        this.paddingView = paddingView;
        this.lastKeyboardHeight = -1;
    }

    // Derives the soft keyboard height from the visible window frame
    @Override
    public final void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        int resId = activity.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        // getIdentifier returns 0 when no such resource exists, so a missing dimension subtracts
        // nothing.
        int navBarHeight = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        int keyboardHeight = contentView.getHeight() - visibleFrame.bottom - navBarHeight;
        // Clamped because a visible frame reaching past the view's height would give a negative
        // value.
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }
        // Layout passes fire often; returning on an unchanged height avoids repeated padding and
        // state flips.
        if (keyboardHeight == lastKeyboardHeight) {
            return;
        }
        lastKeyboardHeight = keyboardHeight;
        // Heights of 100 pixels or less count as no keyboard, such as a small inset; 101 and up
        // count as shown.
        boolean keyboardVisible = keyboardHeight > 100;
        if (paddingView != null) {
            paddingView.setPadding(0, 0, 0, keyboardVisible ? keyboardHeight : 0);
        }
        // Padding follows every height change, but the activity's state changes only when
        // visibility actually flips.
        if (keyboardVisible == activity.keyboardVisible) {
            return;
        }
        activity.keyboardVisible = keyboardVisible;
        // On the change to hidden nothing more happens here besides the padding reset above.
        if (activity.keyboardVisible) {
            if (activity.emojiPanelVisible) {
                activity.emojiPanel.setVisibility(View.GONE);
                activity.emojiPanelVisible = false;
            }
            if (activity.topicListLayout != null) {
                activity.topicListLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
