/*
 * Shows the server's message as a toast on the image viewer when the upload returned a status
 * other than 200.
 */
package com.caldetec.activities;

final class ImageUploadMessageTask implements Runnable {
	private final ImageUploadCallback callback;
	private final String msg;

	ImageUploadMessageTask(ImageUploadCallback callback, String msg) {
		this.callback = callback;
		this.msg = msg;
	}

	@Override
	public final void run() {
		com.caldetec.util.ToastUtil.showToast(ImageUploadCallback.getActivity(callback), msg);
	}
}
