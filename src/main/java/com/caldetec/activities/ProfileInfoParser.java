/*
 * UI-thread parser that copies four boolean options from the user object of a 200 reply into the
 * activity's sendAsVoice, sendAsVideo, pendingScroll and sendAsFile fields.
 */
package com.caldetec.activities;

import org.json.JSONObject;

final class ProfileInfoParser implements Runnable {

	private final ProfileInfoCallback2 parent;
	private final String result;

	ProfileInfoParser(ProfileInfoCallback2 parent, String result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public final void run() {
		try {
			// A non-200 status or unparseable JSON leaves all four fields as they were.
			JSONObject obj = new JSONObject(result);
			if (obj.getInt(com.caldetec.codec.StringDecoder.decode("")) == 200) {
				JSONObject user = obj.getJSONObject(com.caldetec.codec.StringDecoder.decode(""));
				// optBoolean falls back when a key is missing: false for three of the fields and
				// true for pendingScroll.
				com.caldetec.activities.ProfileInfoCallback2.getActivity(parent).sendAsVoice = user.optBoolean(com.caldetec.codec.StringDecoder.decode(""), false);
				com.caldetec.activities.ProfileInfoCallback2.getActivity(parent).sendAsVideo = user.optBoolean(com.caldetec.codec.StringDecoder.decode(""), false);
				com.caldetec.activities.ProfileInfoCallback2.getActivity(parent).pendingScroll = user.optBoolean(com.caldetec.codec.StringDecoder.decode(""), true);
				com.caldetec.activities.ProfileInfoCallback2.getActivity(parent).sendAsFile = user.optBoolean(com.caldetec.codec.StringDecoder.decode(""), false);
			}
		} catch (Exception e) {
		}
	}
}
