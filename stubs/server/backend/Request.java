/*
 * Part of the local stand-in for the app's backend (see LocalBackend): one request as handlers see it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Method, path, the parameters (query and form fields together, as the Retrofit @QueryMap and
 * @FieldMap calls send them) and the JSON body of @Body calls.
 */
public final class Request {
    private final LocalBackend backend;
    private final String method;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final byte[] bytes;
    private final String body;
    private final String remoteAddress;

    Request(LocalBackend backend, HttpExchange exchange) throws IOException {
        this.backend = backend;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        this.bytes = read(exchange.getRequestBody());
        this.body = new String(bytes, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The path after the given prefix, e.g. "101-main.m3u8" for "/stream/". */
    public String pathAfter(String prefix) {
        return path.startsWith(prefix) ? path.substring(prefix.length()) : "";
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** A parameter, "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String body() {
        return body;
    }

    /** The body as it came (an upload's bytes). */
    public byte[] bytes() {
        return bytes;
    }

    /** The body of a JSON (@Body) call; JSON null when there is none. */
    public JsonElement json() {
        if (body.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        return JsonParser.parseString(body);
    }

    /**
     * The device that asks: the common parameter deviceIdentification (the Android id), else an
     * androidId parameter or body field; "" for a device that gives none.
     */
    public String device() {
        String id = param("deviceIdentification");
        if (id.isEmpty()) {
            id = param("androidId");
        }
        if (id.isEmpty() && !body.isEmpty()) {
            JsonElement json;
            try {
                json = json();
            } catch (RuntimeException notJson) {
                return id;
            }
            if (json.isJsonObject()) {
                for (String field : new String[]{"deviceIdentification", "androidId"}) {
                    JsonElement value = json.getAsJsonObject().get(field);
                    if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                        return value.getAsString();
                    }
                }
            }
        }
        return id;
    }

    public String remoteAddress() {
        return remoteAddress;
    }

    public BackendState state() {
        return backend.state();
    }

    /** The server's root URL, for the addresses it hands out (streams, packages). */
    public String rootUrl() {
        return backend.rootUrl();
    }

    public String baseUrl() {
        return backend.baseUrl();
    }
}
