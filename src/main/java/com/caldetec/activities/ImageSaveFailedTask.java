/*
 * Posted to the main handler to show a toast on the image viewer when no bitmap could be obtained
 * for saving.
 */
package com.caldetec.activities;

final class ImageSaveFailedTask implements Runnable {
	private final ImageSaveTask saveTask;

	ImageSaveFailedTask(ImageSaveTask saveTask) {
		this.saveTask = saveTask;
	}

	@Override
	public final void run() {
		com.caldetec.util.ToastUtil.showToast(ImageSaveTask.getActivity(saveTask), com.caldetec.codec.StringDecoder.decode(""));
	}
}
