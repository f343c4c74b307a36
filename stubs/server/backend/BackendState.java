/*
 * Part of the local stand-in for the app's backend (see LocalBackend): what it answers from.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend's state: the data set it ships with (stubs/server/data, on the test class path as
 * backend/data/*.json: app.json, config.json, ads.json, channels.json, areas.json) and what the
 * app has sent it: the devices that called and the reports they made.
 */
public class BackendState {
    static final String[] DATA_FILES = {"app", "config", "ads", "channels", "areas"};

    private final Map<String, JsonObject> data;
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final Map<String, Set<String>> tokenDevices = new LinkedHashMap<>();

    public BackendState(Map<String, JsonObject> data) {
        this.data = data;
    }

    /** The shipped data set, read from the class path. */
    public static BackendState fromShippedData() {
        Map<String, JsonObject> data = new LinkedHashMap<>();
        for (String name : DATA_FILES) {
            String resource = "backend/data/" + name + ".json";
            InputStream in = BackendState.class.getClassLoader().getResourceAsStream(resource);
            if (in == null) {
                throw new IllegalStateException("local backend: no " + resource + " on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data.put(name, JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException("local backend: cannot read " + resource, e);
            }
        }
        return new BackendState(data);
    }

    /** One data file (app, config, ads, channels, areas). */
    public JsonObject data(String name) {
        JsonObject object = data.get(name);
        return object == null ? new JsonObject() : object;
    }

    // ---- the channel data ----

    public JsonArray columns() {
        return data("channels").getAsJsonArray("columns");
    }

    public JsonObject column(int id) {
        return byId(columns(), id);
    }

    public JsonArray classifications() {
        return data("channels").getAsJsonArray("classifications");
    }

    public JsonObject classification(int id) {
        return byId(classifications(), id);
    }

    public JsonArray channels() {
        return data("channels").getAsJsonArray("channels");
    }

    public JsonObject channel(int id) {
        return byId(channels(), id);
    }

    /** The column a channel belongs to, through its classification. */
    public JsonObject columnOf(JsonObject channel) {
        JsonObject classification = classification(channel.get("classificationId").getAsInt());
        return classification == null ? null : column(classification.get("columnId").getAsInt());
    }

    private static JsonObject byId(JsonArray array, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- what the app sent ----

    /** The device with this id, registered on its first call. */
    public synchronized Device device(String id) {
        Device device = devices.get(id);
        long now = System.currentTimeMillis();
        if (device == null) {
            device = new Device(id, now);
            devices.put(id, device);
        }
        device.lastSeen = now;
        return device;
    }

    /** Notes that the token was handed to the device (at sign-in or on a refresh). */
    synchronized void noteToken(String token, String device) {
        if (!token.isEmpty() && !device.isEmpty()) {
            tokenDevices.computeIfAbsent(token, t -> new LinkedHashSet<>()).add(device);
        }
    }

    /** The devices this token was handed to. */
    public synchronized Set<String> devicesOf(String token) {
        return new LinkedHashSet<>(tokenDevices.getOrDefault(token, Collections.emptySet()));
    }

    public synchronized List<Device> devices() {
        return new ArrayList<>(devices.values());
    }

    synchronized void addReport(Report report) {
        reports.add(report);
    }

    /** Every report received, oldest first. */
    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    /** The reports sent to one path (relative to api/, e.g. "mtv-ad/v1/android-log/report-action"). */
    public synchronized List<Report> reports(String path) {
        List<Report> list = new ArrayList<>();
        for (Report report : reports) {
            if (report.path.equals(path)) {
                list.add(report);
            }
        }
        return list;
    }

    /** A device as the backend knows it. */
    public static final class Device {
        public final String id;
        public final long firstSeen;
        volatile long lastSeen;
        /** The user actions it reported (android-log/report-action), in order. */
        final List<Integer> actions = Collections.synchronizedList(new ArrayList<>());
        /** Youth mode: 1 on, 0 off. */
        volatile int youthSwitch;
        /** Channels the device added as its own (user-tv), by channel id. */
        final List<Integer> customChannels = Collections.synchronizedList(new ArrayList<>());

        Device(String id, long firstSeen) {
            this.id = id;
            this.firstSeen = firstSeen;
            this.lastSeen = firstSeen;
        }

        public List<Integer> actions() {
            synchronized (actions) {
                return new ArrayList<>(actions);
            }
        }

        public int youthSwitch() {
            return youthSwitch;
        }

        public List<Integer> customChannels() {
            synchronized (customChannels) {
                return new ArrayList<>(customChannels);
            }
        }
    }

    /** One report: the path, the device, the parameters and the body as sent, and whether it was accepted. */
    public static final class Report {
        public final String path;
        public final String device;
        public final Map<String, String> params;
        public final String body;
        public final long time;
        public final int status;

        Report(String path, String device, Map<String, String> params, String body, long time, int status) {
            this.path = path;
            this.device = device;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
            this.body = body;
            this.time = time;
            this.status = status;
        }
    }
}
