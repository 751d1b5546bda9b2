/*
 * UI-thread runnable that passes one socket text frame to ChatActivity.handleSocketMessage for the
 * listener's activity.
 */
package com.caldetec.activities;

final class MessageDispatchTask implements Runnable {

	private final ChatSocketListener parent;
	private final String message;

	MessageDispatchTask(ChatSocketListener parent, String message) {
		this.parent = parent;
		this.message = message;
	}

	@Override
	public final void run() {
		com.caldetec.activities.ChatActivity.handleSocketMessage(ChatSocketListener.getActivity(parent), message);
	}
}
