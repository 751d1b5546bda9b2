/*
 * Back button for the in-app browser: it steps back through the web view's history and finishes
 * the activity only when no earlier page remains.
 */
package com.caldetec.activities;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener {
	private final WebBrowserActivity activity;

	WebBackClickListener(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
