// Stand-in for the app's API servers (the app's own API /apiv1/..., the news API v1/apiNews/...):
// a small HTTP server on a loopback port with its data in memory, seeded from stubs/server/data.
// Started only by the start command and the tests; it points the app at itself through the one
// API host setting (ApiHost.PROPERTY).
package server;

import com.beltemex.absservice.utils.PayloadEncoder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltarel.light2345.baseservice.config.ApiHost;
import com.seltarel.light2345.baseservice.http.RequestEncryption;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {
    /** Where the seed data is read from; defaults to stubs/server/data under the working directory. */
    public static final String DATA_PROPERTY = "newsapp.server.data";
    private static final int CODE_SUCCESS = 200;

    /** One endpoint's work: the request in, the answer's body out. */
    public interface Route {
        String handle(Request request) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, JsonElement> DATA = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    static {
        AppRoutes.register();
        NewsRoutes.register();
        BrowserRoutes.register();
        UserCenterRoutes.register();
        WebRoutes.register();
        ExchangeRoutes.register();
        TaskRoutes.register();
        SpeedRoutes.register();
        BoxRoutes.register();
        SearchRoutes.register();
        DetailRoutes.register();
        ReportRoutes.register();
        FeedRoutes.register();
        HeadlineRoutes.register();
        LocationRoutes.register();
        TaskGameRoutes.register();
        BrowserPageRoutes.register();
        ShareRoutes.register();
        PatchRoutes.register();
        VideoFileRoutes.register();
        SmallVideoRoutes.register();
    }

    /** Adds (or replaces) the endpoint at a path. */
    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** The seeded data file "name.json", held in memory; changes made to it stay for the run. */
    public static JsonElement data(String name) {
        return DATA.computeIfAbsent(name, ApiServer::load);
    }

    /**
     * Starts the server once on a free loopback port, points the app's API host setting at it and
     * returns its base url (ending in '/').
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("api server stand-in did not start", e);
            }
            server.createContext("/", ApiServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon state of the thread that starts it: started
            // from a daemon thread, the server doesn't keep the JVM alive.
            HttpServer created = server;
            Thread starter = new Thread(created::start, "api-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        }
        System.setProperty(ApiHost.PROPERTY, baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static JsonElement load(String name) {
        File dir = new File(System.getProperty(DATA_PROPERTY, "stubs/server/data"));
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name + ".json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("no seed data " + name + " in " + dir.getAbsolutePath(), e);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            Request request = new Request(exchange);
            Route route = ROUTES.get(request.path);
            if (route == null) {
                status = 404;
                body = "{\"code\":404,\"msg\":\"no such api: " + request.path + "\"}";
            } else {
                body = route.handle(request);
                if (body == null) {
                    // the route answered through request.exchange() itself (bytes, ranges)
                    return;
                }
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A request as the routes read it: path, headers and form fields. */
    public static class Request {
        public final String path;
        public final String method;
        private final HttpExchange exchange;
        private final Map<String, String> form = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String p = exchange.getRequestURI().getPath();
            this.path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            parseForm(exchange.getRequestURI().getRawQuery());
            parseForm(readBody(exchange.getRequestBody()));
        }

        /** For routes that answer with bytes of their own (and return null). */
        public HttpExchange exchange() {
            return exchange;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String field(String name) {
            return form.get(name);
        }

        /**
         * The app's own API sends its fields encrypted in "data" (under the request's etcode):
         * {"commonParamJson": {...}, "extraParamJson": {...}}, read with the app's encryption.
         */
        public JsonObject appParams() {
            String etcode = header("etcode");
            String json = new RequestEncryption().decrypt(etcode == null || etcode.isEmpty() ? "0" : etcode,
                    field("data"), true);
            return json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        }

        /** The extra fields of an app API request (its own form fields before encryption). */
        public JsonObject extraParams() {
            JsonElement extra = appParams().get("extraParamJson");
            return extra != null && extra.isJsonObject() ? extra.getAsJsonObject() : new JsonObject();
        }

        /** The news API's "data" field, encoded with the app's PayloadEncoder. */
        public JsonObject newsData() {
            String json = PayloadEncoder.decode(field("data"));
            return json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        }

        private void parseForm(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(key, value);
            }
        }

        private static String readBody(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * An answer of the app's own API: data encrypted under a dtcode, as DecryptResponseInterceptor
     * reads it; "{host}" in its links is this server's address.
     */
    public static String appAnswer(JsonElement data) {
        String dtcode = "1";
        JsonObject answer = new JsonObject();
        answer.addProperty("code", CODE_SUCCESS);
        answer.addProperty("msg", "");
        answer.addProperty("dtcode", dtcode);
        answer.addProperty("tncode", 1);
        answer.addProperty("data", new RequestEncryption().encrypt(dtcode,
                data.toString().replace("{host}", ApiHost.Holder.getHost())));
        return answer.toString();
    }

    public static String appError(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer.toString();
    }

    /** An answer of the news API, in plain json; "{host}" in its links is this server's address. */
    public static String newsAnswer(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("stat", 1);
        answer.addProperty("subCode", 0);
        answer.addProperty("code", CODE_SUCCESS);
        answer.addProperty("msg", "");
        answer.add("data", data);
        return answer.toString().replace("{host}", ApiHost.Holder.getHost());
    }
}
