/*
 * Queues web downloads with the system DownloadManager into the public downloads directory under a
 * name taken from the URL, then shows the activity's download dialog. If anything throws, it tries
 * to open the URL through an external intent and shows a toast if that also fails.
 */
package com.caldetec.activities;

final class WebDownloadListener implements android.webkit.DownloadListener {
	private final WebBrowserActivity activity;

	WebDownloadListener(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(android.net.Uri.parse(url));
			request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			String filename = com.caldetec.codec.StringDecoder.decode("");
			// If both checks pass, a URL ending in /p/file.zip?v=2 gives file.zip?v=2 here and
			// file.zip after the next step.
			if (url.contains(com.caldetec.codec.StringDecoder.decode(""))) {
				filename = url.substring(url.lastIndexOf('/') + 1);
			}
			if (filename.contains(com.caldetec.codec.StringDecoder.decode(""))) {
				filename = filename.substring(0, filename.indexOf('?'));
			}
			// A URL ending in a slash leaves an empty name, so a decoded default name is used.
			if (filename.isEmpty()) filename = com.caldetec.codec.StringDecoder.decode("");
			request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, filename);
			request.setTitle(filename);
			android.app.DownloadManager dm = (android.app.DownloadManager) activity.getSystemService(com.caldetec.codec.StringDecoder.decode(""));
			// The dialog is shown only when the service was obtained and the request was queued.
			if (dm != null) {
				dm.enqueue(request);
				activity.showDownloadDialog(filename);
			}
		} catch (Exception e) {
			try {
				android.content.Intent intent = new android.content.Intent(com.caldetec.codec.StringDecoder.decode(""), android.net.Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e2) {
				com.caldetec.util.ToastUtil.showToast(activity, com.caldetec.codec.StringDecoder.decode(""));
			}
		}
	}
}
