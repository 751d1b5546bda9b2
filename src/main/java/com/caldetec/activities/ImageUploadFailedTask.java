/*
 * Shows a fixed toast on the image viewer when the upload reply could not be parsed.
 */
package com.caldetec.activities;

final class ImageUploadFailedTask implements Runnable {
	private final ImageUploadCallback callback;

	ImageUploadFailedTask(ImageUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		com.caldetec.util.ToastUtil.showToast(ImageUploadCallback.getActivity(callback), com.caldetec.codec.StringDecoder.decode(""));
	}
}
