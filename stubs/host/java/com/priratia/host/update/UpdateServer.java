/*
 * Stand-in for the update server behind http://updates.example:8180/download/sdl/<package>/...
 * (UpdateManager): a plain HTTP server on 127.0.0.1:8180 that answers a GET with the file at the
 * request's path under the folder it is given, and 404 for a missing one. The host name reaches it
 * through -Djdk.net.hosts.file=stubs/updates/hosts. Example folders are under stubs/updates/.
 * Started by the launcher (--updates <folder>) and by the tests that need it.
 */
package com.priratia.host.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class UpdateServer {
    public static final int PORT = 8180;
    /** The launcher's folder when no --updates is given: the installed version is the newest. */
    public static final String DEFAULT_FOLDER = "stubs/updates/newest";

    private static HttpServer s_oServer = null;

    private UpdateServer() {
    }

    /** Serves the folder's files on 127.0.0.1:8180 (a running server is stopped first). */
    public static synchronized void start(File folder) throws IOException {
        stop();
        final File root = folder.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
                        && file.toPath().startsWith(root.toPath());
                byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", found
                        ? "application/octet-stream" : "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        s_oServer = server;
        System.out.println("update server: http://updates.example:" + PORT + "/ serves " + root);
    }

    public static synchronized void stop() {
        if (s_oServer != null) {
            s_oServer.stop(0);
            s_oServer = null;
        }
    }
}
