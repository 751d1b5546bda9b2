/*
 * Carries one WebSocket text message to the UI thread, then passes it with the listener's activity
 * to MainActivity.handleSocketMessage.
 */
package com.caldetec.activities;

final class MainMessageTask implements Runnable {
    private final MainWebSocketListener socketListener;
    private final String message;

    MainMessageTask(MainWebSocketListener webSocketListener,
                    String message) {
        this.socketListener = webSocketListener;
        this.message = message;
    }

    @Override
    public final void run() {
        MainActivity.handleSocketMessage(MainWebSocketListener.getActivity(socketListener), message);
    }
}
