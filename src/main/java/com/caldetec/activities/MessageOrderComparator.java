/*
 * Orders messages by ascending width and places every item with width 0 after all others. For
 * example, widths 7, 0 and 3 sort as 3, 7, 0, and two zeros compare equal.
 */
package com.caldetec.activities;

import java.util.Comparator;

import com.caldetec.model.MediaInfo;

final class MessageOrderComparator implements Comparator {

	private final ChatActivity activity;

	MessageOrderComparator(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		MediaInfo m1 = (MediaInfo) o1;
		MediaInfo m2 = (MediaInfo) o2;
		if (m1.width == 0 && m2.width == 0) {
			return 0;
		}
		if (m1.width == 0) {
			return 1;
		}
		if (m2.width == 0) {
			return -1;
		}
		if (m1.width < m2.width) {
			return -1;
		}
		if (m1.width == m2.width) {
			return 0;
		}
		return 1;
	}
}
