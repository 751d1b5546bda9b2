/*
 * UI-thread handler for a successful history reply. It removes the loading header, parses the
 * JSON, saves and prepends entries that are not already shown, and keeps the user's place in the
 * list. An entry counts as already shown when its width, used here as the message id, is found by
 * containsMessageId. finishLoadingOlder runs at the end whether parsing worked or not.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.caldetec.model.MediaInfo;

final class HistoryParseTask implements Runnable {

	private final HistoryFetchCallback parent;
	private final LinearLayout header;
	private final String result;

	HistoryParseTask(HistoryFetchCallback parent, LinearLayout header, String result) {
		this.parent = parent;
		this.header = header;
		this.result = result;
	}

	@Override
	public final void run() {
		com.caldetec.activities.HistoryFetchCallback.getActivity(parent).messageList.removeHeaderView(header);

		try {
			JSONObject obj = new JSONObject(result);
			// Only status 200 changes anything. Any other status, or an exception while parsing,
			// leaves the list unchanged apart from the header, which is already gone.
			if (obj.getInt(com.caldetec.codec.StringDecoder.decode("")) == 200) {
				JSONArray arr = obj.getJSONArray(com.caldetec.codec.StringDecoder.decode(""));
				int userId = com.caldetec.util.Preferences.getSavedInt(com.caldetec.activities.HistoryFetchCallback.getActivity(parent));
				List batch = new ArrayList();
				for (int i = 0; i < arr.length(); i++) {
					MediaInfo info = com.caldetec.activities.ChatActivity.parseIncoming(
							com.caldetec.activities.HistoryFetchCallback.getActivity(parent), arr.getJSONObject(i), userId);
					if (!com.caldetec.activities.ChatActivity.containsMessageId(
							com.caldetec.activities.HistoryFetchCallback.getActivity(parent), info.width)) {
						batch.add(info);
					}
				}

				com.caldetec.activities.ChatActivity.persistMessages(com.caldetec.activities.HistoryFetchCallback.getActivity(parent), batch);

				// Fewer than 10 rows means the server returned a short page. chatNotifier.enable
				// then runs for the room on the network executor, and HistoryLoadTask later reads
				// that state through isEnabled.
				if (arr.length() < 10) {
					com.caldetec.activities.ChatActivity.networkExecutor.execute(
							new HistoryPrefetchTask(this));
				}

				if (!batch.isEmpty()) {
					// The width of the first batch item becomes the new lowest id.
					com.caldetec.activities.HistoryFetchCallback.getActivity(parent).minMessageId = ((MediaInfo) batch.get(0)).width;
					com.caldetec.activities.HistoryFetchCallback.getActivity(parent).messages.addAll(0, batch);
					com.caldetec.activities.HistoryFetchCallback.getActivity(parent).adapter.notifyDataSetChanged();
					// Selecting index batch.size() keeps the former top message in view: with 5
					// prepended rows it lands at position 5.
					com.caldetec.activities.HistoryFetchCallback.getActivity(parent).messageList.setSelection(batch.size());
				} else {
					// The batch is empty when there were no rows or every row was a duplicate.
					// Setting -1 stops the scroll listener and adds the no-more header.
					com.caldetec.activities.HistoryFetchCallback.getActivity(parent).minMessageId = -1;
					com.caldetec.activities.ChatActivity.addNoMoreHeader(
							com.caldetec.activities.HistoryFetchCallback.getActivity(parent));
				}
			}
		} catch (Exception e) {
		}

		com.caldetec.activities.ChatActivity.finishLoadingOlder(com.caldetec.activities.HistoryFetchCallback.getActivity(parent));
	}

	static HistoryFetchCallback getParent(HistoryParseTask t) { return t.parent; }
}
