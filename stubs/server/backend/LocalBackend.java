/*
 * Stands in for the app's backend (the api base address of com.belvinor.http.UserApiModule), which
 * can't be had: a plain HTTP server on the loopback address that answers the paths the app calls
 * from its own state (BackendState: the data set in stubs/server/data and what the app sent).
 * Test code only (a test source root), never in the app.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server. A path is served by one small handler, registered with {@link #get}/{@link #post}
 * (relative paths sit under "api/", as in the Retrofit interfaces) or {@link #prefix} (media under
 * the root). A handler returns the content of the DataObject answer (status 1), an {@link Answer}
 * for another status, or an {@link Answer#raw} reply.
 *
 * <p>Tests: {@code LocalBackend.shared()} starts one server for the JVM and points the app at it
 * (system property {@value #BASE_URL_PROPERTY}); {@code new LocalBackend().start()} makes a private
 * one; {@link #state()} shows what the app sent.
 */
public class LocalBackend {
    /** The setting the app's Retrofit builders read their base URL from. */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    /** What serves one path. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static LocalBackend shared;

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final BackendState state;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;

    public LocalBackend() {
        this(BackendState.fromShippedData());
    }

    public LocalBackend(BackendState state) {
        this.state = state;
        StartPaths.register(this);
        Media.register(this);
        AccountPaths.register(this);
        VipPaths.register(this);
        FeedbackPaths.register(this);
        CustomPaths.register(this);
        SearchPaths.register(this);
        GuidePaths.register(this);
        SettingsPaths.register(this);
        PlayerPaths.register(this);
        AdPaths.register(this);
        BgPaths.register(this);
        VodPaths.register(this);
        CosPaths.register(this);
    }

    /** One server for the whole JVM, started on first use, with the app's base URL set to it. */
    public static synchronized LocalBackend shared() {
        if (shared == null) {
            shared = new LocalBackend().start();
            Runtime.getRuntime().addShutdownHook(new Thread(shared::stop));
        }
        System.setProperty(BASE_URL_PROPERTY, shared.baseUrl());
        System.setProperty(CosPaths.URL_PROPERTY, shared.rootUrl() + "cos/");
        return shared;
    }

    public LocalBackend get(String path, Handler handler) {
        routes.put("GET " + absolute(path), handler);
        return this;
    }

    public LocalBackend post(String path, Handler handler) {
        routes.put("POST " + absolute(path), handler);
        return this;
    }

    /** Every GET (or PUT) path that starts with the given one (from the root), e.g. "/stream/". */
    public LocalBackend prefix(String path, Handler handler) {
        prefixes.put(path, handler);
        return this;
    }

    private static String absolute(String path) {
        return path.startsWith("/") ? path : "/api/" + path;
    }

    /** Listens on an ephemeral port of the loopback address. */
    public synchronized LocalBackend start() {
        if (server != null) {
            return this;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("local backend: cannot listen", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The server's root, e.g. http://127.0.0.1:40123/ */
    public String rootUrl() {
        if (server == null) {
            throw new IllegalStateException("local backend not started");
        }
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** The base URL of the app's API (what UserApiModule takes), e.g. http://127.0.0.1:40123/api/ */
    public String baseUrl() {
        return rootUrl() + "api/";
    }

    public BackendState state() {
        return state;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(this, exchange);
            Handler handler = routes.get(exchange.getRequestMethod() + " " + request.path());
            if (handler == null && ("GET".equals(exchange.getRequestMethod()) || "PUT".equals(exchange.getRequestMethod()))) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (request.path().startsWith(e.getKey())) {
                        handler = e.getValue();
                        break;
                    }
                }
            }
            Answer answer;
            if (handler == null) {
                answer = Answer.raw(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                Object result = handler.handle(request);
                answer = result instanceof Answer ? (Answer) result : Answer.ok(result);
            }
            reply(exchange, answer);
        } catch (Exception e) {
            reply(exchange, Answer.raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            exchange.close();
        }
    }

    private void reply(HttpExchange exchange, Answer answer) throws IOException {
        byte[] body;
        String type;
        int code;
        if (answer.bytes != null) {
            body = answer.bytes;
            type = answer.type;
            code = answer.httpCode;
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("status", answer.status);
            json.addProperty("msg", answer.msg);
            json.add("content", gson.toJsonTree(answer.content));
            body = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
            code = 200;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server alone until the process ends; the app is pointed at it with -Dapi.base.url=<printed URL>. */
    public static void main(String[] args) throws InterruptedException {
        LocalBackend backend = new LocalBackend().start();
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }
}
