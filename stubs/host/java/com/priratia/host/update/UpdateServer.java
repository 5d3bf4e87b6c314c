/*
 * Stand-in for the update server behind https://updates.example:8180/download/sdl/<package>/...
 * (UpdateManager): an HTTPS server on 127.0.0.1:8180 that answers a GET with the file at the
 * request's path under the folder it is given, and 404 for a missing one. The host name reaches it
 * through -Djdk.net.hosts.file=stubs/updates/hosts. Its key pair (self-signed, updates.example) is
 * the keystore the build makes, named by -Dupdates.keystore and -Dupdates.keystore.password; the
 * client JVM trusts it through -Djavax.net.ssl.trustStore. Example folders are under stubs/updates/.
 * Started by the launcher (--updates <folder>) and by the tests that need it.
 */
package com.priratia.host.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class UpdateServer {
    public static final int PORT = 8180;
    /** The launcher's folder when no --updates is given: the installed version is the newest. */
    public static final String DEFAULT_FOLDER = "stubs/updates/newest";

    private static HttpsServer s_oServer = null;

    private UpdateServer() {
    }

    /** Serves the folder's files over HTTPS on 127.0.0.1:8180 (a running server is stopped first). */
    public static synchronized void start(File folder) throws IOException {
        stop();
        final File root = folder.getCanonicalFile();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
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
        System.out.println("update server: https://updates.example:" + PORT + "/ serves " + root);
    }

    /** A TLS context with the key pair of the keystore the build makes (PKCS12). */
    private static SSLContext sslContext() throws IOException {
        char[] password = System.getProperty("updates.keystore.password").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("updates.keystore"))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("update server keystore: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (s_oServer != null) {
            s_oServer.stop(0);
            s_oServer = null;
        }
    }
}
