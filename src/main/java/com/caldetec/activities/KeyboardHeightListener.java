/*
 * Layout listener that estimates the soft keyboard height from the visible window frame and reacts
 * only when that height changes. A height above 100 px pads paddingView by that amount, hides an
 * open panel and scrolls the chat to the bottom. A smaller height removes the padding.
 */
package com.caldetec.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.caldetec.codec.StringDecoder;

final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    KeyboardHeightListener(GroupChatActivity activity, View root, View paddingView) {
        // -1 lets the first layout pass through, since the computed height is never negative.
        lastKeyboardHeight = -1;
        this.activity = activity;
        this.root = root;
        this.paddingView = paddingView;
    }

    @Override
    public final void onGlobalLayout() {
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        // 按名称查找的尺寸资源，找不到时按 0 计算
        int dimenOffset = 0;
        // The named dimension is subtracted when it exists; otherwise the offset stays 0.
        int dimenResId = activity.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        if (dimenResId > 0) {
            dimenOffset = activity.getResources().getDimensionPixelSize(dimenResId);
        }
        int contentHeight = root.getHeight();
        // Example: a root height of 2000, a visible bottom of 1200 and an offset of 0 give 800,
        // which is above the 100 threshold, so the padding becomes 800.
        int keyboardHeight = contentHeight - frame.bottom - dimenOffset;
        if (keyboardHeight < 0)
            keyboardHeight = 0;
        if (keyboardHeight == lastKeyboardHeight)
            return;
        lastKeyboardHeight = keyboardHeight;
        if (paddingView != null)
            if (keyboardHeight > 0x64)
                paddingView.setPadding(0, 0, 0, keyboardHeight);
            else
                paddingView.setPadding(0, 0, 0, 0);
        if (keyboardHeight > 0x64) {
            if (activity.panelShown)
                activity.hidePanel();
            GroupChatActivity.scrollToBottom(activity);
        }
    }

    private final View paddingView;
    private final View root;
    private final GroupChatActivity activity;
    private int lastKeyboardHeight;
}
