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
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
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

    /**
     * One server per process. Robolectric loads this class once per test sandbox, so the running
     * server and the log of what it took are kept in the system properties, which all share.
     */
    private static final String SERVER = "standin.server";
    private static final String LOG = "standin.log";

    /** Starts the server once per process; later calls find it running. */
    public static void start() throws IOException {
        Properties shared = System.getProperties();
        synchronized (shared) {
            if (shared.get(SERVER) != null) return;
            MockWebServer s = new MockWebServer();
            s.setDispatcher(new StandInServer());
            s.start(InetAddress.getByName("127.0.0.1"), PORT);
            shared.put(LOG, new LinkedBlockingQueue<Map<String, String>>());
            shared.put(SERVER, s);
        }
    }

    @SuppressWarnings("unchecked")
    private static BlockingQueue<Map<String, String>> log() {
        return (BlockingQueue<Map<String, String>>) System.getProperties().get(LOG);
    }

    /** The next request the server took, or null when none comes within the timeout. */
    public static Request takeRequest(long millis) throws InterruptedException {
        Map<String, String> taken = log().poll(millis, TimeUnit.MILLISECONDS);
        return taken == null ? null : new Request(taken);
    }

    /** A request as the server took it: its method, path and headers. */
    public static final class Request {
        private final Map<String, String> parts;

        Request(Map<String, String> parts) {
            this.parts = parts;
        }

        public String getMethod() {
            return parts.get(" method");
        }

        public String getPath() {
            return parts.get(" path");
        }

        public String getHeader(String name) {
            return parts.get(name.toLowerCase());
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        System.out.println("[stand-in] " + request.getMethod() + " " + request.getPath()
                + " " + request.getBodySize() + " bytes");
        Map<String, String> parts = new HashMap<>();
        for (String name : request.getHeaders().names()) {
            parts.put(name.toLowerCase(), request.getHeader(name));
        }
        parts.put(" method", request.getMethod());
        parts.put(" path", request.getPath());
        log().add(parts);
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
