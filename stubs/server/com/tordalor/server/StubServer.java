// Part of the stand-in for the app's backend server (stubs/server; see StubServer and the README).
package com.tordalor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's backend: the endpoints the app calls, over plain HTTP on
 * 127.0.0.1, state in memory, operator data (gifts, packages, rates, texts) read from one JSON file.
 * Every reply is the envelope {"code":1,"msg":"...","data":...}. It also plays the SMS gateway
 * (codes printed and kept), the payment provider's notice ({@link #markPaid}) and JPush
 * ({@link #pushesFor}).
 */
public class StubServer {

    /** One endpoint: returns the envelope's data, or throws {@link Refusal}. */
    interface Handler {
        Object handle(Req r);
    }

    /** A refusal: envelope with code != 1 and the given message. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An uploaded file kept in memory. */
    static class StoredFile {
        final String type;
        final byte[] bytes;

        StoredFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final String DEFAULT_DATA = "stubs/server/operator-data.json";

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Random random = new Random();
    final State st = new State();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, List<String>> pushes = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Path dataFile;
    JsonObject op;
    private HttpServer http;
    private PayHandlers pay;

    /** Operator data from the system property {@code stub.data}, else stubs/server/operator-data.json. */
    public StubServer() {
        this(Paths.get(System.getProperty("stub.data", DEFAULT_DATA)));
    }

    public StubServer(Path operatorData) {
        dataFile = operatorData;
        new AccountHandlers(this).register();
        new HomeHandlers(this).register();
        new UserPageHandlers(this).register();
        new MessageHandlers(this).register();
        pay = new PayHandlers(this);
        pay.register();
        new PersonalHandlers(this).register();
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        op = JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
        return port();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (st) {
            return smsCodes.get(phone);
        }
    }

    /** Stands in for the payment provider's notice: marks the order paid and credits it. */
    public boolean markPaid(String orderId) {
        synchronized (st) {
            return pay.markPaid(orderId);
        }
    }

    /** Id of the newest order the user created with payApi, or null. */
    public String lastOrderId(String uid) {
        synchronized (st) {
            String id = null;
            for (State.Order o : st.orders.values()) {
                if (o.uid.equals(uid)) {
                    id = o.id;
                }
            }
            return id;
        }
    }

    /** Stands in for the operator's review refusing the user's avatar: it is taken down until he uploads another. */
    public void refuseAvatar(String uid) {
        synchronized (st) {
            State.User u = st.users.get(uid);
            u.refusedAvatar = u.avatar;
            u.avatar = "";
        }
    }

    /** Stands in for the operator's review of the user's video verification: passed (2) or refused (3). */
    public void reviewVerification(String uid, boolean passed) {
        synchronized (st) {
            st.users.get(uid).passStatus = passed ? "2" : "3";
        }
    }

    /** Stands in for the operator publishing a new app version (versionCode, what is new, package URL). */
    public void publishVersion(String version, String upinfo, String downurl) {
        synchronized (st) {
            JsonObject v = op.getAsJsonObject("app_version");
            v.addProperty("version", version);
            v.addProperty("upinfo", upinfo);
            v.addProperty("downurl", downurl);
        }
    }

    /** The JPush custom-message extras (JSON, as JpushReceiver reads them) sent to the user so far. */
    public List<String> pushesFor(String uid) {
        synchronized (st) {
            return new ArrayList<>(pushes.getOrDefault(uid, new ArrayList<String>()));
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("stand-in server at " + s.baseUrl());
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("files/") || path.startsWith("pages/")) {
                serveStatic(ex, path);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                reply(ex, 404, envelope(0, "接口不存在", null));
                return;
            }
            Req r = parse(ex);
            JsonObject env;
            synchronized (st) {
                try {
                    Object data = h.handle(r);
                    env = envelope(1, r.okMsg, data);
                } catch (Refusal e) {
                    env = envelope(e.code, e.getMessage(), null);
                }
            }
            reply(ex, 200, env);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, envelope(0, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private void reply(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void serveStatic(HttpExchange ex, String path) throws IOException {
        String name = path.substring(6);
        if (path.startsWith("pages/")) {
            JsonObject pages = op.getAsJsonObject("pages");
            if (pages != null && pages.has(name)) {
                send(ex, 200, "text/html; charset=utf-8", pages.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else {
            StoredFile f;
            synchronized (st) {
                f = files.get(name);
            }
            if (f != null) {
                send(ex, 200, f.type, f.bytes);
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Query string, then the body: JSON, url-encoded form or multipart. */
    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(this);
        formInto(r.params, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            Multipart.parse(this, type, body, r);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                jsonInto(r.params, text);
            } else {
                formInto(r.params, text);
            }
        }
        return r;
    }

    private static void jsonInto(Map<String, String> params, String text) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static void formInto(Map<String, String> params, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Keeps an uploaded file and returns the URL it is served under. */
    String storeFile(String fileName, String type, byte[] bytes) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot).toLowerCase();
        String name = "f" + (files.size() + 1) + "_" + Integer.toHexString(random.nextInt()) + ext;
        files.put(name, new StoredFile(type == null ? "application/octet-stream" : type, bytes));
        return baseUrl() + "files/" + name;
    }

    /** Records what JPush would deliver to the user. */
    void push(String toUid, String json) {
        pushes.computeIfAbsent(toUid, k -> new ArrayList<String>()).add(json);
    }

    /** New random 4–6 digit code for the phone, printed like an SMS gateway log. */
    String newSmsCode(String phone) {
        int len = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < len; i++) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(phone, code.toString());
        System.out.println("[sms] " + phone + " -> " + code);
        return code.toString();
    }

    /** Shallow map helper: m("k1", v1, "k2", v2, ...). */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
