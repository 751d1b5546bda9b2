/*
 * Handles a pick in the browser's more-options menu by position. 0 shares the URL, 1 copies it to
 * the clipboard and shows a toast, 2 reloads it in the web view, and any other index opens it
 * through an external intent.
 */
package com.caldetec.activities;

final class WebMoreMenuListener implements android.content.DialogInterface.OnClickListener {
	private final WebBrowserActivity activity;

	WebMoreMenuListener(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(android.content.DialogInterface dialog, int which) {
		if (which == 0) {
			activity.shareUrl();
		} else if (which == 1) {
			android.content.ClipboardManager cm = (android.content.ClipboardManager) activity.getSystemService(com.caldetec.codec.StringDecoder.decode(""));
			cm.setPrimaryClip(android.content.ClipData.newPlainText(com.caldetec.codec.StringDecoder.decode(""), activity.url));
			com.caldetec.util.ToastUtil.showToast(activity, com.caldetec.codec.StringDecoder.decode(""));
		} else if (which == 2) {
			String urlToLoad = activity.url;
			if (urlToLoad != null && !urlToLoad.isEmpty()) {
				// A URL without the decoded prefix gets it prepended before loading. A null or
				// empty URL skips the load.
				if (!urlToLoad.startsWith(com.caldetec.codec.StringDecoder.decode(""))) {
					urlToLoad = com.caldetec.codec.StringDecoder.decode("") + urlToLoad;
				}
				activity.webView.loadUrl(urlToLoad);
			}
		} else {
			try {
				android.content.Intent intent = new android.content.Intent(com.caldetec.codec.StringDecoder.decode(""), android.net.Uri.parse(activity.url));
				activity.startActivity(intent);
			} catch (Exception e) {
				com.caldetec.util.ToastUtil.showToast(activity, com.caldetec.codec.StringDecoder.decode(""));
			}
		}
	}
}
