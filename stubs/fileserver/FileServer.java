/*
 * Replacement for the chat's file server (which can't be had): serves the files of one folder over
 * HTTP on this machine's loopback address, on a free port.
 * GET .../visitor/v2/<screen name>/conversations/<visitor id>/download?url=<name>&... answers with
 * the bytes of the folder's file of that name, or 404.
 */
package fileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileServer {
    private final HttpServer server;

    private FileServer(HttpServer server) {
        this.server = server;
    }

    public static FileServer start(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/visitor/v2/", exchange -> serve(folder, exchange));
        server.start();
        return new FileServer(server);
    }

    /** The base address the download paths are appended to. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        String name = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("url=")) name = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
        }
        File file = name == null ? null : new File(folder, new File(name).getName());
        boolean found = exchange.getRequestURI().getPath().endsWith("/download") && file != null && file.isFile();
        exchange.sendResponseHeaders(found ? 200 : 404, found ? file.length() : -1);
        if (found) {
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
        exchange.close();
    }
}
