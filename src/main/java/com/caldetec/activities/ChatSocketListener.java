/*
 * OkHttp WebSocket listener for the chat activity. On open it resets the reconnect counter and
 * sends a JSON object holding two decoded keys, one of them carrying the token. On close or
 * failure it marks the socket not ready and schedules a reconnect. Incoming text frames become
 * MessageDispatchTask objects, which reach the activity through getActivity.
 */
package com.caldetec.activities;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

final class ChatSocketListener extends WebSocketListener {

	private final ChatActivity activity;
	private final String token;

	ChatSocketListener(ChatActivity activity, String token) {
		this.activity = activity;
		this.token = token;
	}

	@Override
	public final void onClosed(WebSocket webSocket, int code, String reason) {
		com.caldetec.activities.ChatActivity.markSocketNotReady(activity);
		com.caldetec.activities.ChatActivity.scheduleReconnect(activity);
	}

	@Override
	public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
		com.caldetec.activities.ChatActivity.markSocketNotReady(activity);
		com.caldetec.activities.ChatActivity.scheduleReconnect(activity);
	}

	@Override
	public final void onMessage(WebSocket webSocket, String text) {
		// OkHttp calls listeners on its own thread, so the message is posted to the UI thread
		// before it touches any view.
		activity.runOnUiThread(new MessageDispatchTask(this, text));
	}

	@Override
	public final void onOpen(WebSocket webSocket, Response response) {
		com.caldetec.activities.ChatActivity.resetReconnectAttempts(activity);
		JSONObject init = new JSONObject();
		try {
			init.put(com.caldetec.codec.StringDecoder.decode(""),
					com.caldetec.codec.StringDecoder.decode(""));
			init.put(com.caldetec.codec.StringDecoder.decode(""), token);
		} catch (Exception e) {
		}
		webSocket.send(init.toString());
	}

	static ChatActivity getActivity(ChatSocketListener l) { return l.activity; }
}
