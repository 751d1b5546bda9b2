/*
 * Dialog button listener that runs its action and then confirms the pending JavaScript dialog
 * result, if there is one, so the page's script can continue.
 */
package com.caldetec.activities;

import android.view.View;
import android.webkit.JsResult;

final class JsDialogConfirmListener implements View.OnClickListener {
	private final WebBrowserActivity activity;
	private final Runnable action;
	private final JsResult result;

	JsDialogConfirmListener(WebBrowserActivity activity, Runnable action, JsResult result) {
		this.activity = activity;
		this.action = action;
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		action.run();
		if (result != null) result.confirm();
	}
}
