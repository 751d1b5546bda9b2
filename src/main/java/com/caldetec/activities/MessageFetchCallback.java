/*
 * Handles the server reply for newer messages of the current room. A 200 reply is parsed into
 * items, and the highest width becomes the new offset. Unseen items join the list, which is then
 * sorted and its id range updated, and the whole page is cached in the background. Every path,
 * including errors and non-200 replies, ends by showing the message list.
 */
package com.caldetec.activities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.caldetec.model.MediaInfo;
import com.caldetec.net.UploadCallback;

final class MessageFetchCallback implements UploadCallback {

	private final ChatActivity activity;

	MessageFetchCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String result) {
		com.caldetec.activities.ChatActivity.clearThrottle(activity);
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getInt(com.caldetec.codec.StringDecoder.decode("")) != 200) {
				activity.showMessageList();
				return;
			}

			JSONArray arr = obj.getJSONArray(com.caldetec.codec.StringDecoder.decode(""));
			int userId = com.caldetec.util.Preferences.getSavedInt(activity);
			List fetched = new ArrayList();
			int newOffset = 0;

			for (int i = 0; i < arr.length(); i++) {
				MediaInfo info = com.caldetec.activities.ChatActivity.parseIncoming(activity, arr.getJSONObject(i), userId);
				fetched.add(info);
				// For example, widths 41, 45 and 43 give newOffset 45. An empty array leaves 0,
				// and the Math.max below then keeps the old offset.
				if (info.width > newOffset) {
					newOffset = info.width;
				}
			}

			// Every fetched row goes to the cache write, but only rows not already shown are added
			// to the list.
			for (Iterator it = fetched.iterator(); it.hasNext(); ) {
				MediaInfo info = (MediaInfo) it.next();
				if (!com.caldetec.activities.ChatActivity.containsMessageId(activity, info.width)) {
					activity.messages.add(info);
				}
			}

			activity.sortMessages();
			com.caldetec.activities.ChatActivity.updateMessageIdRange(activity);
			activity.offset = Math.max(activity.offset, newOffset);

			// roomId is copied now, so the background write uses this value even if the field is
			// reassigned later.
			int capturedChatId = activity.roomId;
			// Fewer than 10 rows marks the page incomplete, which makes MessageCacheWriteTask call
			// enable.
			boolean incomplete = fetched.size() < 10;

			com.caldetec.activities.ChatActivity.networkExecutor.execute(
					new MessageCacheWriteTask(this, capturedChatId, fetched, newOffset, incomplete));

			com.caldetec.activities.ChatActivity.clearFirstLoad(activity);
			activity.adapter.notifyDataSetChanged();
			activity.showMessageList();
			activity.scrollToBottom();
		} catch (Exception e) {
			activity.showMessageList();
		}
	}

	@Override
	public final void onFailure(String error) {
		com.caldetec.activities.ChatActivity.clearThrottle(activity);
		activity.showMessageList();
	}

	static ChatActivity getActivity(MessageFetchCallback cb) { return cb.activity; }
}
