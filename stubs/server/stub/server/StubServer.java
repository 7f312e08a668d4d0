// The stand-in of the app's backend server (the real one can't be had): plain JDK HTTP server on
// 127.0.0.1 serving the ITSM, openapi, business-admin and billing calls, and the OSS object store.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    /** One call: answers a JSON reply or throws {@link ApiError}. */
    interface Route { JSONObject handle(Req r) throws Exception; }

    /** An error the app shows: errCode, msg, errShow true. */
    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    /** One parsed request: query, body fields (form, JSON or multipart text), files. */
    static class Req {
        String method, path, tail, auth;
        byte[] body;
        JSONObject json;
        final Map<String, String> q = new HashMap<>(), p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String s(String k) { String v = p.get(k); return v == null || "null".equals(v) ? "" : v.trim(); }
        int i(String k, int def) {
            try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    /** Kept referenced, so the quieter level of PDFBox's font warnings stays set. */
    private static final java.util.logging.Logger PDFBOX_LOG = java.util.logging.Logger.getLogger("org.apache.pdfbox");
    final Data data;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        PDFBOX_LOG.setLevel(java.util.logging.Level.SEVERE);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        data = new Data(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        Api.register(this);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.data.seed();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last check code made for a mobile or email, as printed on the console (null if none). */
    public String lastCode(String mobileOrEmail) { synchronized (data) { return data.lastCodes.get(mobileOrEmail); } }

    /** Marks an order paid; only a test's own call pays. */
    public void payOrder(String orderId) { synchronized (data) { data.pay(orderId); } }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("listening on " + s.base());
    }

    String base() { return "http://127.0.0.1:" + getPort(); }

    void route(String path, Route r) { routes.put(path, r); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            System.out.println("[server] " + r.method + " " + r.path);
            if (r.path.startsWith("/" + data.bucket + "/")) { oss(ex, r); return; }
            String page = Api.page(this, r.path);
            if (page != null) { send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8)); return; }
            Route route = routes.get(r.path);
            if (route == null && r.path.lastIndexOf('/') > 0) {
                r.tail = r.path.substring(r.path.lastIndexOf('/') + 1);
                route = routes.get(r.path.substring(0, r.path.lastIndexOf('/')) + "/*");
            }
            JSONObject reply;
            if (route == null) {
                System.out.println("[server] no such call: " + r.method + " " + r.path);
                reply = error(404, "接口不存在: " + r.path);
                send(ex, 404, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                synchronized (data) { reply = route.handle(r); }
            } catch (ApiError e) {
                reply = error(e.code, e.getMessage());
            }
            if (reply.opt("__bytes") instanceof byte[]) {
                send(ex, 200, reply.optString("__type", "application/octet-stream"), (byte[]) reply.opt("__bytes"));
                return;
            }
            Object raw = reply.opt("__raw");
            send(ex, 200, raw != null ? "text/plain;charset=utf-8" : "application/json;charset=utf-8",
                    (raw != null ? raw.toString() : reply.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", error(-1, "服务器错误: " + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The OSS object store: PUT / GET of /bucket/key, with a token this server issued for that verb and resource. */
    private void oss(HttpExchange ex, Req r) throws IOException {
        String key = r.path.substring(data.bucket.length() + 2);
        boolean ok;
        synchronized (data) {
            String signed = data.ossTokens.get(r.auth == null ? "" : r.auth);
            ok = (signed != null && signed.startsWith(r.method + "\n") && signed.endsWith(r.path))
                    || ("GET".equals(r.method) && data.urlSignature(key).equals(r.q.get("Signature")));
        }
        if (!ok) {
            System.out.println("[server] OSS refused " + r.method + " " + r.path);
            send(ex, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("PUT".equals(r.method) || "POST".equals(r.method)) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (data) { data.store(key, r.body, type); }
            ex.getResponseHeaders().set("ETag", "\"" + Data.md5(r.body).toUpperCase() + "\"");
            send(ex, 200, "text/plain", new byte[0]);
        } else {
            byte[] b; String type;
            synchronized (data) { b = data.oss.get(key); type = data.ossTypes.get(key); }
            if (b == null) send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type == null ? "application/octet-stream" : type, b);
        }
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        r.body = ex.getRequestBody().readAllBytes();
        pairs(ex.getRequestURI().getRawQuery(), r.q);
        r.p.putAll(r.q);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            Multipart.parse(r, type);
        } else if (text.startsWith("{")) {
            r.json = new JSONObject(text);
            for (Iterator<String> it = r.json.keys(); it.hasNext(); ) {
                String k = it.next();
                if (r.json.opt(k) != JSONObject.NULL) r.p.put(k, String.valueOf(r.json.opt(k)));
            }
        } else if (text.contains("=") && !type.contains("xml") && !r.path.startsWith("/service/bs/pay/")) {
            pairs(text, r.p);
        }
        return r;
    }

    private static void pairs(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(dec(k), dec(v));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    static JSONObject ok() { return o("errCode", 0, "success", true, "msg", "", "errShow", false); }

    static JSONObject error(int code, String msg) { return o("errCode", code, "success", false, "msg", msg, "errShow", true); }

    /** A JSON object from key, value pairs (org.json's checked exception kept out of the callers). */
    static JSONObject o(Object... kv) { return put(new JSONObject(), kv); }

    static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static ApiError err(int code, String msg) { return new ApiError(code, msg); }
}
