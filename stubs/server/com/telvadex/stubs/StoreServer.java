/*
 * Stand-in for the kids app store's API server and image host (stubs/): the real server can't be
 * had. It serves the catalogue data file, the banner entry and the placeholder images from
 * stubs/server/data. Run with -Djdk.net.hosts.file=stubs/server/hosts so that api.example and
 * storeapp.appstudio.example reach it on this machine (port 80).
 */
package com.telvadex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StoreServer {

    private final HttpServer server;
    private final File dataDir;

    private StoreServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves stubs/server/data (or the folder named by -Dstore.data) on the given port. */
    public static StoreServer start(int port) throws IOException {
        return new StoreServer(new File(System.getProperty("store.data", "stubs/server/data")), port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = null;
        String type = "application/json; charset=utf-8";
        // The app's HTTP client is static and outlives a test's server: keep no idle connection.
        exchange.getResponseHeaders().set("Connection", "close");
        if (path.equals("/api/apps")) {
            file = new File(dataDir, "catalogue.json");
        } else if (path.equals("/api/banner")) {
            file = new File(dataDir, "banner.json");
        } else if (path.startsWith("/images/") && !path.contains("..")) {
            file = new File(dataDir, path.substring(1));
            type = "image/png";
        }
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("Store stand-in server on port " + (args.length > 0 ? args[0] : "80"));
    }
}
