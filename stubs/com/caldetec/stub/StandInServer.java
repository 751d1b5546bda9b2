/*
 * Stand-in server: a plain replacement for the app's backend, which can't be had here. It is not
 * the real server and knows none of its rules. It listens on loopback at the port that the string
 * resource base_url names (8686, or -Dstandin.port), takes every HTTP request the app sends (GET,
 * form and multipart POST) and its WebSocket, prints one line per request, and answers each with
 * the same JSON status object. Start it alone with:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.caldetec.stub.StandInServer
 */
package com.caldetec.stub;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StandInServer extends Dispatcher {

    public static final int PORT = Integer.getInteger("standin.port", 8686);

    /** The JSON status object every HTTP request gets. */
    static final String STATUS = "{\"code\":200,\"msg\":\"ok\",\"data\":{}}";

    private static MockWebServer server;

    /** Starts the server once per process and returns it; later calls return the running one. */
    public static synchronized MockWebServer start() throws IOException {
        if (server == null) {
            MockWebServer s = new MockWebServer();
            s.setDispatcher(new StandInServer());
            s.start(InetAddress.getByName("127.0.0.1"), PORT);
            server = s;
        }
        return server;
    }

    /** The next request the server took, or null when none comes within the timeout. */
    public static RecordedRequest takeRequest(long millis) throws InterruptedException {
        return server.takeRequest(millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        System.out.println("[stand-in] " + request.getMethod() + " " + request.getPath()
                + " " + request.getBodySize() + " bytes");
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new SocketLog());
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(STATUS);
    }

    /** Prints what the app sends over the WebSocket. */
    static final class SocketLog extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            System.out.println("[stand-in] websocket open");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            System.out.println("[stand-in] websocket message " + text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stand-in] listening on http://127.0.0.1:" + PORT + "/");
        Thread.currentThread().join();
    }
}
