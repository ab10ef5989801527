/*
 * Replacement for the knowledge-base server (which can't be had): serves the "categories" and
 * "articles" arrays of a JSON data file at /categories and /articles over HTTP on this machine's
 * loopback, reading the file on each request.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class KnowledgeBaseServer {
    private final HttpServer server;

    /** Starts serving the file on a free port. */
    public KnowledgeBaseServer(File data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> serve(exchange, data));
        server.start();
    }

    /** The address to set as the app's knowledge-base URL. */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(HttpExchange exchange, File data) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        JsonElement list = null;
        if (key.equals("categories") || key.equals("articles")) {
            try (Reader reader = new FileReader(data, StandardCharsets.UTF_8)) {
                list = JsonParser.parseReader(reader).getAsJsonObject().get(key);
            }
        }
        byte[] body = (list == null ? "{\"error\":\"not found\"}" : list.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(list == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
