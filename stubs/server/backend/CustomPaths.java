/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the user's own channels
 * ("自定义TV": user-tv list, removal, edited sources) and the share codes of a device's list, each
 * answered from the device's own channels (BackendState.Device.customChannels) and CustomStore.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers in the shapes of OnlineCustomBean and ShareCodeBean. A user-television id is the
 * channel id (the "id" of the list's beans, which the app keeps as userTelevisionId).
 */
final class CustomPaths {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CustomPaths() {
    }

    static void register(LocalBackend b) {
        b.get("mtv-platform/v1/user-tv/list", CustomPaths::tvList);
        b.get("mtv-platform/v1/user-tv/get-share-code", CustomPaths::shareCode);
        b.post("mtv-platform/v1/user-tv/remove", CustomPaths::remove);
        b.post("mtv-platform/v1/user-tv/update-television-source", CustomPaths::saveSource);
        // The codes handed out here first; the data set's codes (AccountPaths) otherwise.
        b.get("mtv-platform/v1/user-tv/list-television-by-code", CustomPaths::televisionsByCode);
        b.post("mtv-platform/v1/user-tv/bind-code", CustomPaths::bindCode);
    }

    private static CustomStore store(Request r) {
        return CustomStore.of(r.state());
    }

    /** OnlineCustomBean per own channel of the device, with the sources it saved for it. */
    static Object tvList(Request r) {
        BackendState.Device device = StartPaths.device(r);
        return beans(r, device.id, device.customChannels());
    }

    private static JsonArray beans(Request r, String device, List<Integer> ids) {
        JsonArray content = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject channel = r.state().channel(ids.get(i));
            if (channel == null) {
                continue;
            }
            JsonObject bean = StartPaths.customBean(r, channel, i + 1);
            List<String[]> saved = store(r).sources(device, ids.get(i));
            if (saved != null) {
                JsonArray sources = new JsonArray();
                for (String[] s : saved) {
                    JsonObject source = new JsonObject();
                    source.addProperty("code", s[0]);
                    source.addProperty("url", s[1]);
                    sources.add(source);
                }
                bean.add("televisionSourceList", sources);
            }
            content.add(bean);
        }
        return content;
    }

    /** ShareCodeBean: the six-digit code of the device's list, made on its first ask. */
    static Object shareCode(Request r) {
        BackendState.Device device = StartPaths.device(r);
        CustomStore.Share share = store(r).shareOf(device.id, LocalDateTime.now().format(TIME),
                code -> !Accounts.of(r.state()).sharedChannels(code).isEmpty());
        JsonObject content = new JsonObject();
        content.addProperty("code", share.code);
        content.addProperty("create_time", share.createTime);
        return content;
    }

    static Object remove(Request r) {
        BackendState.Device device = StartPaths.device(r);
        Integer id = r.intParam("userTelevisionId", 0);
        boolean removed;
        synchronized (device.customChannels) {
            removed = device.customChannels.remove(id);
        }
        if (!removed) {
            return Answer.failed("频道不存在");
        }
        store(r).forget(device.id, id);
        return Answer.ok(null);
    }

    /** SaveSourceBody (JSON): the lines of one own channel, kept in the order sent. */
    static Object saveSource(Request r) {
        JsonElement json = r.json();
        if (!json.isJsonObject()) {
            return Answer.failed("参数错误");
        }
        JsonObject body = json.getAsJsonObject();
        BackendState.Device device = StartPaths.device(r);
        int id = StartPaths.intOf(body, "userTelevisionId", 0);
        if (!device.customChannels().contains(id)) {
            return Answer.failed("频道不存在");
        }
        List<String[]> sources = new ArrayList<>();
        JsonElement list = body.get("sourceUrlList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                sources.add(new String[]{StartPaths.str(s, "sourceCode"), StartPaths.str(s, "sourceUrl")});
            }
        }
        store(r).saveSources(device.id, id, sources);
        return Answer.ok(null);
    }

    /** The list a code shares: the sharing device's own channels as they are now. */
    static Object televisionsByCode(Request r) {
        String device = store(r).deviceOf(r.param("code"));
        if (device == null) {
            return AccountPaths.televisionsByCode(r);
        }
        JsonArray content = beans(r, device, r.state().device(device).customChannels());
        if (content.size() == 0) {
            return Answer.failed("该数字码暂无频道");
        }
        return content;
    }

    /** Adds the shared list's channels (those not there yet) to the asking device's own channels. */
    static Object bindCode(Request r) {
        String sharer = store(r).deviceOf(r.param("code"));
        if (sharer == null) {
            return AccountPaths.bindShareCode(r);
        }
        List<Integer> ids = r.state().device(sharer).customChannels();
        if (ids.isEmpty()) {
            return Answer.failed("该数字码暂无频道");
        }
        return AccountPaths.addChannels(r, ids);
    }
}
