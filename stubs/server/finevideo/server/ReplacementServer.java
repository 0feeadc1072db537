// Stands in for the app's own server (nice-finevideo-service / example-service), which can't be had:
// a small JDK HTTP server on 127.0.0.1 that keeps state and answers from the data files beside it.
package finevideo.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Answers POST (JSON body) and GET (query) requests with {code, message, data}; code 200 is success.
 * Endpoints are registered by path (no leading or trailing slash) with {@link #route}. Every class of
 * this package that implements {@link Endpoints} is found and registered at start, so an issue adds its
 * endpoints in its own small file (and its own data file beside it, read with {@link #data}).
 * GET {@code files/<name>} answers the file of that name in the data directory's files folder (the
 * templates' placeholder videos and covers), 404 when there is none.
 * <p>Start: {@code ReplacementServer s = ReplacementServer.start(); s.useAsAppServer();} (port 0 =
 * ephemeral; sets the app's base-URL setting finevideo.baseUrl); {@code s.stop()} at the end.
 * Run alone: {@code main [port]} prints the base URL and serves until killed.
 */
public class ReplacementServer extends ServiceStub<ReplacementServer> {
    /** The app's setting naming its server (RetrofitHelper.BASE_URL_PROPERTY). */
    public static final String BASE_URL_PROPERTY = "finevideo.baseUrl";
    /** Setting naming the directory of the data files (default: stubs/server/finevideo/server). */
    public static final String DATA_DIR_PROPERTY = "finevideo.server.data";
    public static final String TOKEN_HEADER = "accessToken";

    /** Handles one request; returns the reply's data or throws {@link ApiError}. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A set of endpoints; implementations in this package are registered at start. */
    public interface Endpoints {
        void register(ReplacementServer server);
    }

    /** A failed request: the reply carries this code and message (HTTP 200). */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: method, path, the body (or the query of a GET) and the headers. */
    public class Call {
        public final String method;
        public final String path;
        public final JsonObject body;
        private final HttpExchange exchange;

        Call(String method, String path, JsonObject body, HttpExchange exchange) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.exchange = exchange;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String name, int def) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        }

        /** The user whose token the request carries, or null. */
        public JsonObject user() {
            return userByToken(header(TOKEN_HEADER));
        }

        public ReplacementServer server() {
            return ReplacementServer.this;
        }
    }

    public final Gson gson = new Gson();
    /** Users by user id, as the server returns them (userId, accessToken, registerType, nickname, phone, vip). */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> dataCache = new ConcurrentHashMap<>();

    private ReplacementServer() {
        super(BASE_URL_PROPERTY);
    }

    public static ReplacementServer start() throws IOException {
        return start(0);
    }

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer s = new ReplacementServer();
        s.registerEndpoints();
        return s.listen(port, Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    /** Points the app (RetrofitHelper) at this server. */
    public ReplacementServer useAsAppServer() {
        return useAsAppService();
    }

    public void route(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** A data file beside this class (or in the finevideo.server.data directory), parsed once. */
    public JsonElement data(String fileName) {
        return dataCache.computeIfAbsent(fileName, n -> {
            try (Reader r = Files.newBufferedReader(new File(dataDir(), n).toPath(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r);
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + n, e);
            }
        });
    }

    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonObject u : users.values()) {
            if (token.equals(u.get("accessToken").getAsString())) return u;
        }
        return null;
    }

    /** Items [(page-1)*size, page*size) of a list (page counts from 1). */
    public static JsonArray page(JsonArray items, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < items.size() && i < page * size; i++) out.add(items.get(i));
        return out;
    }

    static String normalize(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static File dataDir() {
        String dir = System.getProperty(DATA_DIR_PROPERTY);
        if (dir != null) return new File(dir);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/finevideo/server");
            if (f.isDirectory()) return f;
        }
        throw new IllegalStateException("set " + DATA_DIR_PROPERTY);
    }

    /** Registers every Endpoints class compiled into this package's directory. */
    private void registerEndpoints() {
        try {
            File dir = new File(ReplacementServer.class.getResource("ReplacementServer.class").toURI()).getParentFile();
            String[] names = dir.list((d, n) -> n.endsWith(".class") && !n.contains("$"));
            Arrays.sort(names);
            for (String n : names) {
                Class<?> c = Class.forName("finevideo.server." + n.substring(0, n.length() - 6));
                if (Endpoints.class.isAssignableFrom(c) && !c.isInterface()) {
                    ((Endpoints) c.getDeclaredConstructor().newInstance()).register(this);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot register endpoints", e);
        }
    }

    @Override
    void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            String path = normalize(ex.getRequestURI().getPath());
            if (path.startsWith("files/")) {
                serveFile(ex, path);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                status = 404;
                reply.addProperty("code", 404);
                reply.addProperty("message", "no such path: " + path);
            } else {
                Object data = h.handle(new Call(ex.getRequestMethod(), path, body(ex), ex));
                reply.addProperty("code", 200);
                reply.addProperty("message", "success");
                reply.add("data", gson.toJsonTree(data));
            }
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("message", e.getMessage());
        } catch (Exception e) {
            status = 500;
            reply.addProperty("code", 500);
            reply.addProperty("message", String.valueOf(e));
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file under the data directory's files folder, as it is; 404 for any other path. */
    private static void serveFile(HttpExchange ex, String path) throws IOException {
        File folder = new File(dataDir(), "files").getCanonicalFile();
        File f = new File(dataDir(), path).getCanonicalFile();
        boolean found = f.isFile() && folder.equals(f.getParentFile());
        byte[] bytes = found ? Files.readAllBytes(f.toPath()) : new byte[0];
        String type = Files.probeContentType(f.toPath());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        JsonObject body = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) body.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            byte[] bytes = in.readAllBytes();
            if (bytes.length > 0) {
                JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) body.add(en.getKey(), en.getValue());
                }
            }
        }
        return body;
    }
}
