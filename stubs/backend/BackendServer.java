// Stand-in for the app's backend (XYRequest, XYLoginAuth) and for the push side of Tencent IM:
// an HTTP server on 127.0.0.1 with its state in memory (State), answering in the app's envelope.
// Run alone: java -cp target/classes:gson.jar backend.BackendServer [port]
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    public static final Gson GSON = new Gson();
    /** All of the stand-in's data; every request runs while holding its lock. */
    public static final State state = new State();
    static File uploads;
    static String base;
    private static HttpServer server;

    interface Route {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    /** Routes that need no token: getting in, public configuration, the IM service and the server's own admin/ side. */
    private static final List<String> OPEN = java.util.Arrays.asList("GET v1/auths/send_captcha",
            "POST v1/auths/phone_auth", "POST v1/auths/login", "POST v1/users", "GET v1/configs", "GET v1/apps/upgrade");

    static void route(String key, Route route) {
        ROUTES.put(key, route);
    }

    /** Starts the stand-in (once; 0 = a free port), points selrero.api.url at it, returns its base URL. */
    public static synchronized String start(int port) {
        if (server == null) {
            try {
                uploads = Files.createTempDirectory("selrero-uploads").toFile();
                uploads.deleteOnExit();
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Accounts.register();
            Moments.register();
            Chats.register();
            Lives.register();
            Pay.register();
            Im.register();
            server.createContext("/", BackendServer::serve);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty("selrero.api.url", base);
        return base;
    }

    public static void main(String[] args) {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in listening at " + url);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/") || path.startsWith("static/")) {
                sendFile(ex, path);
                return;
            }
            String key = ex.getRequestMethod() + " " + path;
            Route route = ROUTES.get(key);
            if (route == null) throw new Fail(404, 404, "no such endpoint: " + key);
            Req r = new Req(ex, path);
            Object data;
            synchronized (state) {
                if (!OPEN.contains(key) && !path.startsWith("im/") && !path.startsWith("admin/")) {
                    // the raw token in Authorization; the avatar upload also sends it as the query parameter token
                    String token = ex.getRequestHeaders().getFirst("Authorization");
                    if (token == null || token.isEmpty()) token = r.p("token");
                    r.me = state.byToken(token);
                    if (r.me == null) throw new Fail(401, 401, "请重新登录");
                    r.me.lastSeen = System.currentTimeMillis();
                }
                data = route.handle(r);
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            body.addProperty("msg", "ok");
            body.add("data", tree(data));
            send(ex, 200, body);
        } catch (Fail f) {
            JsonObject body = new JsonObject();
            body.addProperty("code", f.code);
            if (f.http == 200) {
                body.addProperty("msg", f.getMessage());
                body.add("data", JsonNull.INSTANCE);
            } else {
                body.addProperty("error", f.getMessage());
                body.addProperty("toast", f.getMessage());
            }
            send(ex, f.http, body);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject body = new JsonObject();
            body.addProperty("code", 500);
            body.addProperty("error", String.valueOf(e));
            send(ex, 500, body);
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Uploaded files under files/NAME; static/NAME.png is a plain solid image (room backgrounds, gift icons). */
    private static void sendFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/') + 1);
        byte[] bytes = null;
        if (name.matches("[A-Za-z0-9_.-]+")) {
            if (path.startsWith("files/")) {
                File f = new File(uploads, name);
                if (f.isFile()) bytes = Files.readAllBytes(f.toPath());
            } else if (name.endsWith(".png")) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Color c = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
                for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                bytes = out.toByteArray();
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    /** A refusal: http 200 carries {code, msg} (the app toasts msg), other statuses {code, error, toast}. */
    static final class Fail extends Exception {
        final int http;
        final int code;

        Fail(int http, int code, String msg) {
            super(msg);
            this.http = http;
            this.code = code;
        }
    }

    static Fail refuse(String msg) {
        return new Fail(200, 1, msg);
    }

    static Fail bad(String msg) {
        return new Fail(400, 400, msg);
    }

    /** One request: query, form and multipart text fields in params; multipart files stored as uploads. */
    static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        /** part name -> URL of the stored file, in the order sent */
        final List<String[]> files = new ArrayList<>();
        String body = "";
        State.User me;

        Req(HttpExchange ex, String path) throws IOException {
            parse(ex.getRequestURI().getRawQuery());
            byte[] bytes = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && m.find()) {
                multipart(bytes, m.group(1));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(bytes, StandardCharsets.UTF_8));
            } else {
                body = new String(bytes, StandardCharsets.UTF_8);
            }
        }

        String p(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String need(String k) throws Fail {
            String v = p(k);
            if (v == null || v.trim().isEmpty()) throw bad("缺少参数 " + k);
            return v.trim();
        }

        int i(String k, int def) throws Fail {
            String v = p(k);
            if (v == null || v.isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw bad("参数 " + k + " 不是数字");
            }
        }

        boolean flag(String k) {
            String v = p(k);
            return "1".equals(v) || "true".equalsIgnoreCase(v);
        }

        List<String> all(String k) {
            List<String> v = params.get(k);
            return v == null ? new ArrayList<String>() : v;
        }

        /** URLs of the files sent under part names starting with prefix. */
        List<String> files(String prefix) {
            List<String> urls = new ArrayList<>();
            for (String[] f : files) if (f[0].startsWith(prefix)) urls.add(f[1]);
            return urls;
        }

        JsonObject json() throws Fail {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw bad("请求内容不是 JSON");
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                add(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void add(String k, String v) {
            if (!params.containsKey(k)) params.put(k, new ArrayList<String>());
            params.get(k).add(v);
        }

        private void multipart(byte[] b, String boundary) throws IOException {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
                int next = indexOf(b, delim, start);
                int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                int from = headEnd + 4, to = Math.max(from, next - 2);
                String name = group(head, "name=\"([^\"]*)\"");
                String filename = group(head, "filename=\"([^\"]*)\"");
                if (filename == null) {
                    add(name, new String(b, from, to - from, StandardCharsets.UTF_8));
                } else {
                    String ext = filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? filename.substring(filename.lastIndexOf('.')) : "";
                    String stored = state.nextId() + ext;
                    Files.write(new File(uploads, stored).toPath(), java.util.Arrays.copyOfRange(b, from, to));
                    files.add(new String[]{name, base + "files/" + stored});
                }
                pos = next;
            }
        }
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
