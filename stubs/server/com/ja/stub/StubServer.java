/*
 * Stand-in for the SDK's backend (api.example, sdk.gamesdk.example, sdk.riskvendor.example,
 * sdk.channel-report.example), a sign-in and billing service that can't be had here. A JDK
 * HttpServer on 127.0.0.1 speaking the SDK's protocol: a request carries t (seconds), o (the AES
 * text of "&key=value" pairs, key = the user's aes_key or the default key) and u (uid), as a form
 * or as JSON; the reply is {code, msg, result:{o, t}} with result encrypted the same way.
 * State is in memory; each *Routes class registers the paths of one part of the backend.
 */
package com.ja.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ja.sdk.vdaoyb.config.DefaultValues;
import com.ja.sdk.vdaoyb.crypto.AesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    /** A route's answer: the result object to encrypt, or a failure through Fail. */
    public interface Handler {
        JsonObject handle(Map<String, String> params) throws Fail;
    }

    /** A route that answers with plain bytes (pages, files). */
    public interface RawHandler {
        byte[] handle(Map<String, String> query) throws IOException;
    }

    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** uid -> aes_key of logged-in users, so their requests can be read. */
    public final Map<String, String> aesKeys = new ConcurrentHashMap<>();
    /** Every request seen: path and decrypted parameters, in order. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final String baseUrl;

    /** Starts on 127.0.0.1 (a free port) and points the SDK at it through jasdk.server. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(0);
        System.setProperty("jasdk.server", server.baseUrl);
        return server;
    }

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        InitRoutes.register(this);
        AccountRoutes.register(this);
        RiskRoutes.register(this);
        PayRoutes.register(this);
        ReportRoutes.register(this);
        UpdateRoutes.register(this);
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void rawRoute(String path, RawHandler handler) {
        http.createContext(path, exchange -> {
            byte[] body = handler.handle(parse(exchange.getRequestURI().getRawQuery()));
            send(exchange, body);
        });
    }

    /** The parameters of the latest request to path, or null. */
    public Map<String, String> last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (path.equals(requests.get(i).get("path"))) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> envelope;
        if (text.trim().startsWith("{")) {
            envelope = new LinkedHashMap<>();
            JsonObject json = new Gson().fromJson(text, JsonObject.class);
            json.keySet().forEach(k -> envelope.put(k, json.get(k).getAsString()));
        } else {
            envelope = parse(text);
        }
        String uid = envelope.getOrDefault("u", "");
        String key = aesKeys.getOrDefault(uid, DefaultValues.defaultKey);
        String t = envelope.getOrDefault("t", "");
        JsonObject reply = new JsonObject();
        try {
            Map<String, String> params = new LinkedHashMap<>();
            String o = URLDecoder.decode(envelope.getOrDefault("o", ""), "UTF-8");
            if (!o.isEmpty()) {
                params.putAll(parse(AesUtil.decrypt(o, key, t)));
            }
            params.put("u", uid);
            params.put("path", path);
            requests.add(params);
            Handler handler = routes.get(path);
            if (handler == null) {
                throw new Fail(404, "no such path " + path);
            }
            JsonObject result = handler.handle(params);
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject sealed = new JsonObject();
            sealed.addProperty("o", AesUtil.encrypt(result == null ? "{}" : result.toString(), key, now));
            sealed.addProperty("t", now);
            reply.addProperty("code", 200);
            reply.addProperty("msg", "ok");
            reply.add("result", sealed);
        } catch (Fail fail) {
            reply.addProperty("code", fail.code);
            reply.addProperty("msg", fail.getMessage());
        } catch (Exception e) {
            reply.addProperty("code", 400);
            reply.addProperty("msg", "bad request: " + e);
        }
        send(exchange, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** "&a=1&b=2" into a map, values URL-decoded (a value that is not valid encoding stays as sent). */
    static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                try {
                    map.put(pair.substring(0, eq), URLDecoder.decode(value, "UTF-8"));
                } catch (Exception e) {
                    map.put(pair.substring(0, eq), value);
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
