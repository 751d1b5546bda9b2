/*
 * Layout listener that treats the window height hidden below the visible frame, less the status
 * bar, as the keyboard height. It pads the bottom of padView by that amount and, when the keyboard
 * opens, hides the emoji panel and scrolls to the bottom.
 */
package com.caldetec.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardPaddingListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

	private final View rootView;
	private final View padView;
	private final ChatActivity activity;
	private int lastHeight;

	KeyboardPaddingListener2(ChatActivity activity, View rootView, View padView) {
		this.activity = activity;
		this.rootView = rootView;
		this.padView = padView;
		// A start value of -1 never equals a computed height, which is clamped at 0 or above, so
		// the first layout always applies.
		lastHeight = -1;
	}

	@Override
	public final void onGlobalLayout() {
		Rect visibleRect = new Rect();
		rootView.getWindowVisibleDisplayFrame(visibleRect);

		int statusBarOffset = 0;
		int resourceId = activity.getResources().getIdentifier(
				com.caldetec.codec.StringDecoder.decode(""),
				com.caldetec.codec.StringDecoder.decode(""),
				com.caldetec.codec.StringDecoder.decode(""));
		// getIdentifier returns 0 when no such resource exists, and the offset then stays 0.
		if (resourceId > 0) {
			statusBarOffset = activity.getResources().getDimensionPixelSize(resourceId);
		}
		int keyboardHeight = rootView.getHeight() - visibleRect.bottom - statusBarOffset;
		if (keyboardHeight < 0) {
			keyboardHeight = 0;
		}

		// Layout callbacks come often, so the work runs only when the height has changed.
		if (keyboardHeight == lastHeight) {
			return;
		}
		lastHeight = keyboardHeight;

		if (padView != null) {
			// A height of 100 pixels or less counts as closed; for example, a 40 px gap resets the
			// padding to 0.
			if (keyboardHeight > 100) {
				padView.setPadding(0, 0, 0, keyboardHeight);
			} else {
				padView.setPadding(0, 0, 0, 0);
			}
		}

		if (keyboardHeight > 100) {
			if (activity.emojiVisible) {
				activity.hideEmojiPanel();
			}
			activity.scrollToBottom();
		}
	}
}
