/*
 * UI-thread step after MessageLoadTask reads cached messages. It applies the stored offset and
 * merges cached items that are not yet shown. Unless the activity is finishing, it then always
 * calls markLoaded and loadMoreMessages.
 */
package com.caldetec.activities;

import java.util.Iterator;
import java.util.List;

import com.caldetec.model.MediaInfo;

final class MessageLoadResultTask implements Runnable {

	private final MessageLoadTask parent;
	private final int offset;
	private final List cached;

	MessageLoadResultTask(MessageLoadTask parent, int offset, List cached) {
		this.parent = parent;
		this.offset = offset;
		this.cached = cached;
	}

	@Override
	public final void run() {
		// Nothing runs on a finishing activity, not even markLoaded or loadMoreMessages.
		if (com.caldetec.activities.MessageLoadTask.getActivity(parent).isFinishing()) {
			return;
		}
		// The stored offset is applied even when the cache is empty, before loadMoreMessages runs.
		com.caldetec.activities.MessageLoadTask.getActivity(parent).offset = offset;

		// Only a non-empty cache sorts, shows the list and calls clearFirstLoad here. Otherwise
		// the first load stays open for later code, such as MessageFetchCallback.
		if (!cached.isEmpty()) {
			for (Iterator it = cached.iterator(); it.hasNext(); ) {
				MediaInfo info = (MediaInfo) it.next();
				if (!com.caldetec.activities.ChatActivity.containsMessageId(
						com.caldetec.activities.MessageLoadTask.getActivity(parent), info.width)) {
					// Each new cached item passes through applyDefaultAvatar before it joins the
					// list.
					com.caldetec.activities.ChatActivity.applyDefaultAvatar(
							com.caldetec.activities.MessageLoadTask.getActivity(parent), info);
					com.caldetec.activities.MessageLoadTask.getActivity(parent).messages.add(info);
				}
			}
			com.caldetec.activities.MessageLoadTask.getActivity(parent).sortMessages();
			com.caldetec.activities.ChatActivity.updateMessageIdRange(
					com.caldetec.activities.MessageLoadTask.getActivity(parent));
			com.caldetec.activities.ChatActivity.clearFirstLoad(
					com.caldetec.activities.MessageLoadTask.getActivity(parent));
			com.caldetec.activities.MessageLoadTask.getActivity(parent).adapter.notifyDataSetChanged();
			com.caldetec.activities.MessageLoadTask.getActivity(parent).showMessageList();
			com.caldetec.activities.MessageLoadTask.getActivity(parent).scrollToBottom();
		}

		com.caldetec.activities.ChatActivity.markLoaded(
				com.caldetec.activities.MessageLoadTask.getActivity(parent));
		com.caldetec.activities.MessageLoadTask.getActivity(parent).loadMoreMessages();
	}
}
