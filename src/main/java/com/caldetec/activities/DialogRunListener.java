/*
 * Click listener that runs the Runnable supplied at construction each time the view is clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class DialogRunListener implements View.OnClickListener {
	private final WebBrowserActivity activity;
	private final Runnable action;

	DialogRunListener(WebBrowserActivity activity, Runnable action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public final void onClick(View view) {
		action.run();
	}
}
