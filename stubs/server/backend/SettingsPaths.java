/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the settings paths (the
 * adolescent-mode password, the recommended-apps menu) and the update packages that the update
 * check hands out (/packages/<packageName>-<versionNo>.apk), answered from the state.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The adolescent-mode password is kept per device as the app sends it (its MD5); the menu comes
 * from data/settings.json; a package is served for each release in app.json.
 */
public final class SettingsPaths {
    private static final Map<BackendState, Map<String, String>> YOUTH_PASSWORDS = new WeakHashMap<>();
    private static final Map<BackendState, List<String>> DOWNLOADS = new WeakHashMap<>();
    private static JsonObject data;

    private SettingsPaths() {
    }

    static void register(LocalBackend b) {
        b.post("mtv-user/v1/password/update-youth-pwd", SettingsPaths::setYouthPassword);
        b.post("mtv-user/v1/password/validate-youth-pwd", SettingsPaths::checkYouthPassword);
        b.get("mtv-platform/v1/item/list", r -> data().get("menus"));
        b.prefix("/packages/", SettingsPaths::updatePackage);
    }

    private static Map<String, String> passwords(BackendState state) {
        synchronized (YOUTH_PASSWORDS) {
            return YOUTH_PASSWORDS.computeIfAbsent(state, s -> new ConcurrentHashMap<>());
        }
    }

    /** The adolescent-mode password (its MD5) a device set, null for none. */
    public static String youthPassword(BackendState state, String device) {
        return passwords(state).get(device);
    }

    /** The packages handed out so far, by file name, oldest first. */
    public static List<String> downloads(BackendState state) {
        synchronized (DOWNLOADS) {
            return new ArrayList<>(DOWNLOADS.computeIfAbsent(state, s -> new ArrayList<>()));
        }
    }

    /** Sets (or replaces) the device's password. */
    static Object setYouthPassword(Request r) {
        String password = r.param("password");
        if (password.isEmpty()) {
            return Answer.failed("密码不能为空");
        }
        passwords(r.state()).put(r.device(), password);
        return Answer.ok(null);
    }

    /** Checks a password against the one the device set. */
    static Object checkYouthPassword(Request r) {
        String stored = passwords(r.state()).get(r.device());
        if (stored == null) {
            return Answer.failed("尚未设置青少年模式密码");
        }
        if (!stored.equalsIgnoreCase(r.param("password"))) {
            return Answer.failed("密码错误，请重新输入");
        }
        return Answer.ok(null);
    }

    /**
     * The package of a release of app.json; it is not a real installable package (the app's own
     * check of the package name and signers turns it down).
     */
    static Object updatePackage(Request r) {
        String name = r.pathAfter("/packages/");
        for (JsonElement e : r.state().data("app").getAsJsonArray("releases")) {
            JsonObject release = e.getAsJsonObject();
            String file = release.get("packageName").getAsString() + "-" + release.get("versionNo").getAsInt() + ".apk";
            if (file.equals(name)) {
                synchronized (DOWNLOADS) {
                    DOWNLOADS.computeIfAbsent(r.state(), s -> new ArrayList<>()).add(name);
                }
                byte[] body = ("package " + file + "\n" + release.get("versionName").getAsString() + "\n")
                        .getBytes(StandardCharsets.UTF_8);
                return Answer.raw(200, "application/vnd.android.package-archive", body);
            }
        }
        return Answer.raw(404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            InputStream in = SettingsPaths.class.getClassLoader().getResourceAsStream("backend/data/settings.json");
            if (in == null) {
                throw new IllegalStateException("local backend: no backend/data/settings.json on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("local backend: cannot read backend/data/settings.json", e);
            }
        }
        return data;
    }
}
