/*
 * Web view client for the in-app browser. It records the URL and title after each page and retries
 * a failed load once with a rewritten URL, using the reloading flag as a guard. URLs with either
 * of two decoded prefixes stay in the web view, and others go to an external intent.
 */
package com.caldetec.activities;

final class WebViewClientImpl extends android.webkit.WebViewClient {
	private final WebBrowserActivity activity;

	WebViewClientImpl(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
		// Each page start clears the flag, so a later error can trigger one more retry.
		activity.reloading = false;
	}

	@Override
	public final void onPageFinished(android.webkit.WebView view, String url) {
		activity.url = url;
		String title = view.getTitle();
		if (title != null && !title.isEmpty() && !title.equals(url) && !title.startsWith(com.caldetec.codec.StringDecoder.decode(""))) {
			activity.lastUrl = title;
			activity.titleView.setText(title);
		} else {
			// With no usable title, the URL is shown and lastUrl is cleared.
			activity.lastUrl = "";
			activity.titleView.setText(url);
		}
	}

	@Override
	public final void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
		// Returns early when a retry is already running or the URL lacks the decoded prefix, so
		// one failing page cannot loop.
		if (activity.reloading || failingUrl == null || !failingUrl.startsWith(com.caldetec.codec.StringDecoder.decode(""))) return;
		activity.reloading = true;
		// Only the leading prefix changes: its length is cut off the failing URL and a different
		// decoded prefix takes its place.
		view.loadUrl(com.caldetec.codec.StringDecoder.decode("") + failingUrl.substring(com.caldetec.codec.StringDecoder.decode("").length()));
	}

	@Override
	public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
		if (url == null) return false;
		if (url.startsWith(com.caldetec.codec.StringDecoder.decode("")) || url.startsWith(com.caldetec.codec.StringDecoder.decode(""))) {
			view.loadUrl(url);
			return true;
		}
		try {
			android.content.Intent intent = new android.content.Intent(com.caldetec.codec.StringDecoder.decode(""), android.net.Uri.parse(url));
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception e) {
			com.caldetec.util.ToastUtil.showToast(activity, com.caldetec.codec.StringDecoder.decode(""));
		}
		// True for every non-null URL, so the web view never loads other schemes itself.
		return true;
	}
}
