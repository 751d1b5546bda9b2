/*
 * Pads the chat layout by the height covered at the bottom of the window, such as by a soft
 * keyboard, and scrolls the chat to the bottom whenever that height changes.
 */
package com.caldetec.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.caldetec.codec.StringDecoder;

final class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final AiChatActivity activity;
    private final View rootView;
    private final View paddingView;
    private int lastInset;

    KeyboardPaddingListener(AiChatActivity activity, View rootView, View paddingView) {
        this.activity = activity;
        this.rootView = rootView;
        this.paddingView = paddingView;
        this.lastInset = -1;
    }

    @Override
    public final void onGlobalLayout() {
        Rect visibleRect = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(visibleRect);
        int extraHeight = 0;
        // A dimension resource looked up by name is subtracted from the covered height when it
        // exists; getIdentifier returns 0 when it does not.
        int resourceId = this.activity.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""));
        if (resourceId > 0) {
            extraHeight = this.activity.getResources().getDimensionPixelSize(resourceId);
        }
        int inset = this.rootView.getHeight() - visibleRect.bottom - extraHeight;
        if (inset < 0) {
            inset = 0;
        }
        // lastInset starts at -1, so the first layout always applies padding; later layouts that
        // change nothing are skipped.
        if (inset == this.lastInset) {
            return;
        }
        this.lastInset = inset;
        // An inset of 100 pixels or less gets no padding.
        int bottomPadding = inset <= 100 ? 0 : inset;
        this.paddingView.setPadding(0, 0, 0, bottomPadding);
        this.activity.scrollToBottom();
    }
}
