/*
 * Background write of a fetched message page for one chat. It runs two decoded SQL statements
 * bound to the chat id, saves the rows, stores newOffset with setState, and calls enable when the
 * page was short.
 */
package com.caldetec.activities;

import java.util.List;

import com.caldetec.util.ChatNotifier;

final class MessageCacheWriteTask implements Runnable {

	private final MessageFetchCallback parent;
	private final int chatId;
	private final List fetched;
	private final int newOffset;
	private final boolean incomplete;

	MessageCacheWriteTask(MessageFetchCallback parent, int chatId, List fetched,
			int newOffset, boolean incomplete) {
		this.parent = parent;
		this.chatId = chatId;
		this.fetched = fetched;
		this.newOffset = newOffset;
		this.incomplete = incomplete;
	}

	@Override
	public final void run() {
		ChatNotifier db = com.caldetec.activities.MessageFetchCallback.getActivity(parent).chatNotifier;
		int cid = this.chatId;
		// If either statement throws, the rest of this block is skipped, but the saves below still
		// run.
		try {
			android.database.sqlite.SQLiteDatabase s = db.getWritableDatabase();
			s.execSQL(com.caldetec.codec.StringDecoder.decode(""),
					new Object[]{new Integer(cid)});
			s.execSQL(com.caldetec.codec.StringDecoder.decode(""),
					new Object[]{new Integer(cid)});
		} catch (Exception e) {
		}

		com.caldetec.activities.MessageFetchCallback.getActivity(parent).chatNotifier.saveRecords(this.chatId, fetched);
		com.caldetec.activities.MessageFetchCallback.getActivity(parent).chatNotifier.setState(this.chatId, newOffset);
		// MessageFetchCallback sets incomplete when fewer than 10 rows came back.
		if (incomplete) {
			com.caldetec.activities.MessageFetchCallback.getActivity(parent).chatNotifier.enable(this.chatId);
		}
	}
}
