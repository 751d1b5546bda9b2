/*
 * Toasts the transport failure message from the upload callback on the image viewer, prefixed with
 * a decoded label.
 */
package com.caldetec.activities;

final class ImageUploadErrorCodeTask implements Runnable {
	private final ImageUploadCallback callback;
	private final String message;

	ImageUploadErrorCodeTask(ImageUploadCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public final void run() {
		com.caldetec.util.ToastUtil.showToast(ImageUploadCallback.getActivity(callback), com.caldetec.codec.StringDecoder.decode("") + message);
	}
}
