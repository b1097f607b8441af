// Stand-in for the back ends that the SDK talks to (the platform, the data collector, the chat and web back
// ends): one small HTTP server on 127.0.0.1 and a free port, shared by them. Each back end serves its own path
// prefix, e.g. "/platform/"; tests and the start example start the back ends they need.
package com.star.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class StubServer {
    private static HttpServer server;

    private StubServer() {
    }

    /** Serves prefix (like "/platform/") with handler, starting the server first if needed; returns the prefix's URL. */
    public static synchronized String handle(String prefix, HttpHandler handler) {
        try {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            try {
                server.removeContext(prefix);
            } catch (IllegalArgumentException ignored) {
                // not served yet
            }
            server.createContext(prefix, handler);
            return "http://127.0.0.1:" + server.getAddress().getPort() + prefix;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
