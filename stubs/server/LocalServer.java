/*
 * Records each POST's path, headers and body in envelopes, answers other requests with the file at
 * that path under folder or a 404, and sends no body when there is nothing to send; stop shuts it
 * down at once.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics upload server and the promo picture server: on 127.0.0.1 and a free
 * port, it stores every POSTed envelope (with its request headers) and serves GETs from a folder.
 */
public class LocalServer {

    public static class Envelope {
        public final String path;
        public final com.sun.net.httpserver.Headers headers;
        public final byte[] body;

        Envelope(String path, com.sun.net.httpserver.Headers headers, byte[] body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    public final List<Envelope> envelopes = Collections.synchronizedList(new ArrayList<>());
    public final File folder;
    private final HttpServer server;

    public LocalServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address of a path on this server, such as "/upload". */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply = new byte[0];
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                envelopes.add(new Envelope(path, exchange.getRequestHeaders(), in.readAllBytes()));
            }
        } else {
            File file = new File(folder, path);
            if (file.isFile()) {
                reply = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
