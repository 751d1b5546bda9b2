/*
 * Chrome client for the in-app browser that drives its progress bar and title, and routes
 * JavaScript alerts and confirms to the activity's own dialog.
 */
package com.caldetec.activities;

import android.view.View;

final class WebChromeClientImpl extends android.webkit.WebChromeClient {
	private final WebBrowserActivity activity;

	WebChromeClientImpl(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(android.webkit.WebView view, int newProgress) {
		// Progress runs from 0 to 100. The bar shows while below 100 and hides at 100.
		if (newProgress < 100) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onReceivedTitle(android.webkit.WebView view, String title) {
		// A title is accepted only if it is non-empty, differs from the current URL and lacks a
		// decoded prefix; otherwise the shown title stays.
		if (title != null && !title.isEmpty() && !title.equals(activity.url) && !title.startsWith(com.caldetec.codec.StringDecoder.decode(""))) {
			activity.lastUrl = title;
			activity.titleView.setText(title);
		}
	}

	@Override
	public final boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
		activity.showJsAlertDialog(message, result);
		return true;
	}

	@Override
	public final boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
		activity.showJsAlertDialog(message, result);
		return true;
	}
}
