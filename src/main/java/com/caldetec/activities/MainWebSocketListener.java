/*
 * WebSocket listener for the main screen. On open it resets the reconnect counter and sends a JSON
 * auth message with the token; incoming text goes to the UI thread through MainMessageTask; a
 * close or failure clears the paused state and schedules a reconnect.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

final class MainWebSocketListener extends WebSocketListener {
    private final MainActivity activity;
    private final String token;

    MainWebSocketListener(MainActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    /**
     * Lets MainMessageTask reach the activity held here.
     */
    static MainActivity getActivity(MainWebSocketListener host) {
        return host.activity;
    }

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason) {
        MainActivity.resetSocketPaused(activity);
        MainActivity.scheduleReconnect(activity);
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        MainActivity.resetSocketPaused(activity);
        MainActivity.scheduleReconnect(activity);
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        // OkHttp calls listeners off the UI thread, so the message is moved onto it before
        // touching the activity.
        activity.runOnUiThread(new MainMessageTask(this, text));
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        MainActivity.resetReconnectAttempts(activity);
        JSONObject auth = new JSONObject();
        try {
            // If a put fails the catch drops it, and the message is still sent with whatever was
            // added.
            auth.put(StringDecoder.decode(""), StringDecoder.decode(""));
            auth.put(StringDecoder.decode(""), token);
        } catch (Exception exception) {
        }
        webSocket.send(auth.toString());
    }
}
