/*
 * Parses the upload server's JSON reply for the image viewer and posts one task per outcome to its
 * main handler: the new URL on status 200, the server's message on any other status, a generic
 * toast when parsing fails, and the transport message on onFailure.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ImageUploadCallback implements UploadCallback {
	private final ViewImageActivity activity;

	ImageUploadCallback(ViewImageActivity activity) {
		this.activity = activity;
	}

	static ViewImageActivity getActivity(ImageUploadCallback callback) {
		return callback.activity;
	}

	@Override
	public final void onSuccess(String responseJson) {
		try {
			org.json.JSONObject json = new org.json.JSONObject(responseJson);
			int code = json.getInt(com.caldetec.codec.StringDecoder.decode(""));
			if (code == 200) {
				org.json.JSONObject data = json.getJSONObject(com.caldetec.codec.StringDecoder.decode(""));
				String newUrl = data.getString(com.caldetec.codec.StringDecoder.decode(""));
				activity.mainHandler.post(new ImageUploadSuccessTask(this, newUrl));
			} else {
				String msg = json.optString(com.caldetec.codec.StringDecoder.decode(""), com.caldetec.codec.StringDecoder.decode(""));
				activity.mainHandler.post(new ImageUploadMessageTask(this, msg));
			}
		} catch (Exception e) {
			activity.mainHandler.post(new ImageUploadFailedTask(this));
		}
	}

	@Override
	public final void onFailure(String message) {
		activity.mainHandler.post(new ImageUploadErrorCodeTask(this, message));
	}
}
