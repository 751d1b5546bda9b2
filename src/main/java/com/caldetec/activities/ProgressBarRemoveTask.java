/*
 * Removes the given FrameLayout from its parent. A null parent means nothing is done, and any
 * exception during removal is ignored.
 */
package com.caldetec.activities;

import android.view.ViewGroup;

final class ProgressBarRemoveTask implements Runnable {
	private final WebBrowserActivity activity;
	private final android.widget.FrameLayout view;

	ProgressBarRemoveTask(WebBrowserActivity activity, android.widget.FrameLayout view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) parent.removeView(view);
		} catch (Exception e) {
		}
	}
}
