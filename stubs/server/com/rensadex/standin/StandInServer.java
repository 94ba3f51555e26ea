package com.rensadex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own servers (app.example, ads.example, market.example, ...), which can't
 * be had here. The app reaches it as its HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort), so each
 * request comes with its absolute URL; it answers by path (and by host where two hosts share a
 * path) from the JSON files of its data folder, and serves the files under its www/HOST/ as they
 * are. It records each request for tests.
 */
public class StandInServer {

    /** Answers one request; returns null for "not found". */
    interface Route {
        Reply answer(Request request) throws Exception;
    }

    static class Request {
        final String host, path;
        final Map<String, String> params;

        Request(String host, String path, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.params = params;
        }

        String param(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }
    }

    static class Reply {
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Reply json(String text) {
            return new Reply("application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String text) {
            return new Reply("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    final File data;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Other parts of the server (the UDP quote feed), closed by stop(). */
    final List<java.io.Closeable> parts = new ArrayList<java.io.Closeable>();

    public StandInServer(File dataDir, int port) throws IOException {
        data = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        Routes.register(this);
    }

    /** Starts a server on a free port and points this JVM's HTTP at it. */
    public static StandInServer startAsProxy(File dataDir) throws IOException {
        StandInServer server = new StandInServer(dataDir, 0);
        server.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        for (java.io.Closeable part : parts) {
            try {
                part.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** "host/path?query" of each request so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** A route for a path on any host ("/path") or on one host ("host/path"). */
    void route(String key, Route route) {
        routes.put(key, route);
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    /** A static file of the data folder's www/HOST/PATH, or null. */
    private Reply file(String hostPath) throws IOException {
        File file = new File(data, "www/" + hostPath);
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
        return new Reply(type, Files.readAllBytes(file.toPath()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(uri.getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(readAll(exchange.getRequestBody()), params);
        }
        requests.add(host + uri.getPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        Route route = routes.get(host + uri.getPath());
        if (route == null) {
            route = routes.get(uri.getPath());
        }
        Reply reply = null;
        int status = 404;
        try {
            reply = route == null ? file(host + uri.getPath()) : route.answer(new Request(host, uri.getPath(), params));
            status = reply == null ? 404 : 200;
        } catch (Exception e) {
            status = 500;
            reply = Reply.text(String.valueOf(e));
        }
        if (reply == null) {
            reply = Reply.text("not found");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(status, reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
