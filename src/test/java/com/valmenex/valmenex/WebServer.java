/*
 * Serves the map's bytes over a JDK HttpServer on a loopback port the OS picks, matching each
 * request path exactly, and stops the server on close.
 */
package com.valmenex.valmenex;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

/** A small HTTP server on 127.0.0.1 serving fixed files, for the screens that fetch online files. */
public class WebServer implements AutoCloseable {
    private final HttpServer server;

    public WebServer(Map<String, byte[]> files) throws IOException {
        // Port 0 makes the OS choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A missing path gives 404 with length -1, which sends no body; a query string is not
            // part of getPath, so it does not affect the lookup.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
