/*
 * Stand-in for the lottery results service (https://www.loteriasyapuestas.es/servicios/...),
 * which cannot be reached here. It is a small local HTTP server that answers the app's
 * /servicios/ requests by filtering the made-up draws in the class path resource /sorteos.json.
 * start() also routes the app's https URLs for www.loteriasyapuestas.es to it.
 */
package com.cyrito.loterias.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ResultsServer {

    public static final String HOST = "www.loteriasyapuestas.es";
    /** Read on every connection, so a handler installed by an earlier class loader still works. */
    public static final String PROPERTY = "loterias.server";
    /** Base URL of the running server; shared by every class loader of this JVM. */
    private static final String RUNNING = ResultsServer.class.getName() + ".url";

    private static final URLStreamHandler HANDLER = new URLStreamHandler() {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            String base = System.getProperty(PROPERTY);
            if (!HOST.equalsIgnoreCase(u.getHost()) || base == null) throw new UnknownHostException(u.getHost());
            return new URL(base + u.getFile()).openConnection();
        }
    };

    private static List<JSONObject> draws;

    private ResultsServer() {}

    /** Starts the server once per JVM, routes the app's host to it and returns its base URL. */
    public static synchronized String start() {
        String base = System.getProperty(RUNNING);
        if (base == null) {
            try {
                draws = load();
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", ResultsServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "results-server");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread inherits daemon status from the thread that starts it,
                // so starting from a daemon thread keeps the server from holding the JVM open.
                Thread starter = new Thread(server::start, "results-server-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
                base = "http://127.0.0.1:" + server.getAddress().getPort();
                System.setProperty(RUNNING, base);
            } catch (Exception e) {
                throw new IllegalStateException("results server could not start", e);
            }
            try {
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? HANDLER : null);
            } catch (Error alreadySet) {
                // An earlier class loader installed it; that handler reads PROPERTY on every call.
            }
        }
        System.setProperty(PROPERTY, base);
        return base;
    }

    private static List<JSONObject> load() throws Exception {
        try (InputStream in = ResultsServer.class.getResourceAsStream("/sorteos.json")) {
            if (in == null) throw new IOException("/sorteos.json not on the class path");
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
            return list;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        JSONArray answer = null;
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                answer = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
            }
        } catch (Exception e) {
            answer = null; // e.g. a non-numeric id_sorteo or num: answered as not found
        }
        try {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(body); }
            }
        } finally {
            ex.close();
        }
    }

    /** The answer for one request, or null for a 404. */
    static JSONArray answer(String path, Map<String, String> q) throws Exception {
        if (path == null || !path.startsWith("/servicios/")) return null;
        String name = path.substring("/servicios/".length());
        String game = q.get("game_id");
        if (game == null) return null;
        JSONArray out = new JSONArray();
        if (name.equals("ultimosv4") || name.equals("ultimosv3") || name.equals("ultimos")) {
            for (JSONObject d : newestPerGame(game)) {
                if (name.equals("ultimosv4")) {
                    d = new JSONObject(d.toString());
                    d.remove("millon");
                }
                out.put(d);
            }
        } else if (name.equals("fecha")) {
            String day = q.get("fecha_sorteo");
            if (day == null) return null;
            for (JSONObject d : draws) {
                if (matches(d, game) && d.optString("fecha_sorteo").replace("-", "").startsWith(day + " ")) out.put(d);
            }
        } else if (name.startsWith("anterior")) {
            String id = q.get("id_sorteo");
            if (id == null) return null;
            long below = Long.parseLong(id.trim());
            int num = q.containsKey("num") ? Integer.parseInt(q.get("num").trim()) : 10;
            List<JSONObject> older = new ArrayList<>();
            for (JSONObject d : draws) if (matches(d, game) && id(d) < below) older.add(d);
            older.sort((a, b) -> Long.compare(id(b), id(a)));
            for (int i = 0; i < older.size() && i < num; i++) out.put(older.get(i));
        } else {
            return null;
        }
        return out;
    }

    private static List<JSONObject> newestPerGame(String game) {
        Map<String, JSONObject> newest = new LinkedHashMap<>();
        for (JSONObject d : draws) {
            if (!matches(d, game)) continue;
            JSONObject seen = newest.get(d.optString("game_id"));
            if (seen == null || id(d) > id(seen)) newest.put(d.optString("game_id"), d);
        }
        return new ArrayList<>(newest.values());
    }

    private static boolean matches(JSONObject d, String game) {
        return "TODOS".equals(game) || game.equals(d.optString("game_id"));
    }

    private static long id(JSONObject d) {
        return Long.parseLong(d.optString("id_sorteo").trim());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.putIfAbsent(k, URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }
}
