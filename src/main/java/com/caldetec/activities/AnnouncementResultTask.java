/*
 * Runs on the UI thread after an announcement image upload. It ends the upload state and hides the
 * remove button. It then parses the response and either stores the returned image URL on the
 * activity or shows a toast and clears the chosen image.
 */
package com.caldetec.activities;

import android.view.View;

final class AnnouncementResultTask implements Runnable {
	private final AnnouncementCallback callback;
	private final String responseJson;

	AnnouncementResultTask(AnnouncementCallback callback, String responseJson) {
		this.callback = callback;
		this.responseJson = responseJson;
	}

	@Override
	public final void run() {
		AnnouncementCallback.getActivity(callback).finishImageUpload();
		AnnouncementCallback.getActivity(callback).removeImageButton.setVisibility(View.GONE);
		try {
			org.json.JSONObject json = new org.json.JSONObject(responseJson);
			// Only status 200 counts as success. Any other code, or a missing or malformed field
			// that throws, leads to a toast and clears the selection.
			if (json.getInt(com.caldetec.codec.StringDecoder.decode("")) == 200) {
				org.json.JSONObject dataNode = json.getJSONObject(com.caldetec.codec.StringDecoder.decode(""));
				AnnouncementCallback.getActivity(callback).uploadedImageUrl = dataNode.getString(com.caldetec.codec.StringDecoder.decode(""));
			} else {
				String msg = json.optString(com.caldetec.codec.StringDecoder.decode(""), com.caldetec.codec.StringDecoder.decode(""));
				com.caldetec.util.ToastUtil.showToast(AnnouncementCallback.getActivity(callback), msg);
				AnnouncementCallback.getActivity(callback).clearSelectedImage();
			}
		} catch (Exception e) {
			com.caldetec.util.ToastUtil.showToast(AnnouncementCallback.getActivity(callback), com.caldetec.codec.StringDecoder.decode(""));
			AnnouncementCallback.getActivity(callback).clearSelectedImage();
		}
	}
}
