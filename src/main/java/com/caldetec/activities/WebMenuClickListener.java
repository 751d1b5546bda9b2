/*
 * Click listener for the browser's menu button that opens the activity's more-options menu.
 */
package com.caldetec.activities;

import android.view.View;

final class WebMenuClickListener implements View.OnClickListener {
	private final WebBrowserActivity activity;

	WebMenuClickListener(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.showMoreMenu();
	}
}
