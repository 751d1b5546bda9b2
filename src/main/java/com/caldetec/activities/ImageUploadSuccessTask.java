/*
 * After a successful upload it shows a toast, swaps the new URL into the viewer's list at the
 * current index, and sets an OK result that carries a flag and the new URL.
 */
package com.caldetec.activities;

final class ImageUploadSuccessTask implements Runnable {
	private final ImageUploadCallback callback;
	private final String newUrl;

	ImageUploadSuccessTask(ImageUploadCallback callback, String newUrl) {
		this.callback = callback;
		this.newUrl = newUrl;
	}

	@Override
	public final void run() {
		com.caldetec.util.ToastUtil.showToast(ImageUploadCallback.getActivity(callback), com.caldetec.codec.StringDecoder.decode(""));
		// An out-of-range index, for example 0 with an empty list, skips the swap and the
		// redisplay. The result is still set.
		if (ImageUploadCallback.getActivity(callback).currentIndex >= 0 && ImageUploadCallback.getActivity(callback).currentIndex < ImageUploadCallback.getActivity(callback).imageUrls.size()) {
			ImageUploadCallback.getActivity(callback).imageUrls.set(ImageUploadCallback.getActivity(callback).currentIndex, newUrl);
			// Drops any bitmap cached under the new URL before the slot is redisplayed.
			ViewImageActivity.bitmapCache.remove(newUrl);
			ViewImageActivity.showImageAt(ImageUploadCallback.getActivity(callback), ImageUploadCallback.getActivity(callback).currentIndex);
		}
		android.content.Intent intent = new android.content.Intent();
		intent.putExtra(com.caldetec.codec.StringDecoder.decode(""), true);
		intent.putExtra(com.caldetec.codec.StringDecoder.decode(""), newUrl);
		ImageUploadCallback.getActivity(callback).setResult(android.app.Activity.RESULT_OK, intent);
	}
}
