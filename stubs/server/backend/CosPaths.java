/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the storage server of the
 * COS stand-in (stubs/com/tencent/cos). A PUT at /cos/<bucket>/<key> keeps the bytes under that
 * address; a GET there gives them back.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

final class CosPaths {
    /** The setting the COS stand-in reads its storage server's address from. */
    static final String URL_PROPERTY = "cos.base.url";

    private static final Map<BackendState, Map<String, byte[]>> OBJECTS = new WeakHashMap<>();

    private CosPaths() {
    }

    static void register(LocalBackend b) {
        b.prefix("/cos/", CosPaths::object);
    }

    static Object object(Request r) {
        synchronized (OBJECTS) {
            Map<String, byte[]> objects = OBJECTS.computeIfAbsent(r.state(), s -> new HashMap<>());
            if ("PUT".equals(r.method())) {
                objects.put(r.path(), r.bytes());
                return Answer.raw(200, "text/plain", new byte[0]);
            }
            byte[] bytes = objects.get(r.path());
            return bytes == null ? Answer.raw(404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8))
                    : Answer.raw(200, "application/octet-stream", bytes);
        }
    }
}
