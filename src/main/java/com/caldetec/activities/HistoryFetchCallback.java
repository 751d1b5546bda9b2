/*
 * Network callback for a history request, tied to the header view added at the top of the list.
 * Both outcomes move to the UI thread: success hands the reply to HistoryParseTask, and failure
 * only removes the header through HeaderRemoveTask.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;

import com.caldetec.net.UploadCallback;

final class HistoryFetchCallback implements UploadCallback {

	private final ChatActivity activity;
	private final LinearLayout header;

	HistoryFetchCallback(ChatActivity activity, LinearLayout header) {
		this.activity = activity;
		this.header = header;
	}

	@Override
	public final void onSuccess(String result) {
		activity.runOnUiThread(new HistoryParseTask(this, header, result));
	}

	@Override
	public final void onFailure(String error) {
		activity.runOnUiThread(new HeaderRemoveTask(this, header));
	}

	static ChatActivity getActivity(HistoryFetchCallback cb) { return cb.activity; }
}
