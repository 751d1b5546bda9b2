/*
 * Saves the image behind a URL into the device's pictures storage and reports the result only by
 * posting one of three toast tasks to the viewer's main handler, so it can run off the UI thread.
 * It uses a cached bitmap if one is available and loads one otherwise. On Q and later it writes a
 * JPEG through a MediaStore entry; on older versions it writes a file under the public pictures
 * directory and sends a broadcast.
 */
package com.caldetec.activities;

final class ImageSaveTask implements Runnable {
	private final ViewImageActivity activity;
	private final String url;

	ImageSaveTask(ViewImageActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/**
	 * Static accessor that the three result tasks use to reach the activity for their toasts.
	 */
	static ViewImageActivity getActivity(ImageSaveTask saveTask) {
		return saveTask.activity;
	}

	@Override
	public final void run() {
		try {
			android.graphics.Bitmap bitmap = (android.graphics.Bitmap) ViewImageActivity.bitmapCache.get(url);
			// A recycled bitmap can no longer be compressed, so it is treated the same as a cache
			// miss.
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = ViewImageActivity.loadBitmap(activity, url);
			}
			if (bitmap == null) {
				activity.mainHandler.post(new ImageSaveFailedTask(this));
				return;
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
				android.content.ContentValues values = new android.content.ContentValues();
				// The name embeds the current time in milliseconds, so repeated saves get distinct
				// names.
				values.put(com.caldetec.codec.StringDecoder.decode(""), com.caldetec.codec.StringDecoder.decode("") + System.currentTimeMillis() + com.caldetec.codec.StringDecoder.decode(""));
				values.put(com.caldetec.codec.StringDecoder.decode(""), com.caldetec.codec.StringDecoder.decode(""));
				values.put(com.caldetec.codec.StringDecoder.decode(""), android.os.Environment.DIRECTORY_PICTURES + com.caldetec.codec.StringDecoder.decode(""));
				android.net.Uri uri = activity.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				if (uri != null) {
					java.io.OutputStream os = activity.getContentResolver().openOutputStream(uri);
					// Quality 95 on JPEG's 0 to 100 scale.
					bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, os);
					os.close();
				}
			} else {
				java.io.File dir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), com.caldetec.codec.StringDecoder.decode(""));
				if (!dir.exists()) dir.mkdirs();
				java.io.File file = new java.io.File(dir, com.caldetec.codec.StringDecoder.decode("") + System.currentTimeMillis() + com.caldetec.codec.StringDecoder.decode(""));
				java.io.FileOutputStream fos = new java.io.FileOutputStream(file);
				bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, fos);
				fos.close();
				android.content.Intent scanIntent = new android.content.Intent(com.caldetec.codec.StringDecoder.decode(""), android.net.Uri.fromFile(file));
				activity.sendBroadcast(scanIntent);
			}
			activity.mainHandler.post(new ImageSaveSuccessTask(this));
		} catch (Exception e) {
			activity.mainHandler.post(new ImageSaveErrorTask(this));
		}
	}
}
