/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the search paths (live
 * search and its hot words, the channels offered for a search of sources on the web, their
 * sources, and adding one to the device's own channels), each computed from the request and the
 * state.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Answers in the shapes of HotSearchBean, LiveSearchBean, OnlineCustomBean and TelevisionSource. */
final class SearchPaths {
    static final String SEARCH = "mtv-television/v1/television/search";
    /** How many hot words the list holds at most. */
    static final int HOT_WORDS = 10;

    private SearchPaths() {
    }

    static void register(LocalBackend b) {
        // live search (LiveSearchPresenter)
        b.get("mtv-television/v1/television/search-hot-word-list", SearchPaths::hotWords);
        b.get(SEARCH, SearchPaths::search);
        // sources on the web (SearchTvPresenter, SearchWebPresenter)
        b.get("mtv-platform/v1/user-tv/television-list", SearchPaths::televisionList);
        b.get("mtv-platform/v1/user-tv/source-list", SearchPaths::sourceList);
        b.post("mtv-platform/v1/user-tv/add-user-tv", SearchPaths::addUserTv);
    }

    /**
     * HotSearchBean: the hot channels first (by their hot rank; they carry what opens them), then
     * the words searched most often on this backend (a word only: no channel fields).
     */
    static Object hotWords(Request r) {
        BackendState state = r.state();
        List<JsonObject> hot = new ArrayList<>();
        for (JsonElement e : state.channels()) {
            if (StartPaths.intOf(e.getAsJsonObject(), "hot", 0) > 0) {
                hot.add(e.getAsJsonObject());
            }
        }
        hot.sort((a, b) -> Integer.compare(StartPaths.intOf(a, "hot", 0), StartPaths.intOf(b, "hot", 0)));
        JsonArray content = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject channel : hot) {
            JsonObject classification = state.classification(channel.get("classificationId").getAsInt());
            JsonObject column = state.columnOf(channel);
            JsonObject bean = new JsonObject();
            bean.addProperty("classificationId", classification.get("id").getAsInt());
            bean.addProperty("classificationName", Media.classificationName(column, classification));
            bean.addProperty("columnId", column.get("id").getAsInt());
            bean.addProperty("fileCode", StartPaths.str(column, "fileCode"));
            bean.addProperty("id", content.size() + 1);
            bean.addProperty("name", StartPaths.str(channel, "name"));
            bean.addProperty("televisionCode", StartPaths.str(channel, "code"));
            bean.addProperty("televisionId", channel.get("id").getAsInt());
            content.add(bean);
            names.add(StartPaths.str(channel, "name"));
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (BackendState.Report report : state.reports(SEARCH)) {
            String word = report.params.getOrDefault("content", "").trim();
            if (report.status == Answer.OK && !word.isEmpty() && !names.contains(word)) {
                counts.merge(word, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> words = new ArrayList<>(counts.entrySet());
        words.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        for (Map.Entry<String, Integer> word : words) {
            if (content.size() >= HOT_WORDS) {
                break;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("id", content.size() + 1);
            bean.addProperty("name", word.getKey());
            content.add(bean);
        }
        return content;
    }

    /**
     * LiveSearchBean per channel whose name or code holds the words ("content"), with the programme
     * on air, then per channel with a programme whose title holds them, with that programme; one
     * page of them ("pageNum" from 1, "pageSize"). Kept as a report, for the hot words.
     */
    static Object search(Request r) {
        String words = r.param("content").trim().toLowerCase(Locale.ROOT);
        if (words.isEmpty()) {
            return StartPaths.record(r, Answer.failed("请输入搜索内容"));
        }
        BackendState state = r.state();
        LocalTime now = LocalTime.now();
        List<JsonObject> byName = new ArrayList<>();
        List<JsonObject> byProgramme = new ArrayList<>();
        for (JsonElement e : state.channels()) {
            JsonObject channel = e.getAsJsonObject();
            if (StartPaths.str(channel, "name").toLowerCase(Locale.ROOT).contains(words)
                    || StartPaths.str(channel, "code").toLowerCase(Locale.ROOT).contains(words)) {
                byName.add(result(state, channel, StartPaths.onAir(channel, now)));
                continue;
            }
            for (JsonElement p : channel.getAsJsonArray("schedule")) {
                JsonObject programme = p.getAsJsonObject();
                if (StartPaths.str(programme, "title").toLowerCase(Locale.ROOT).contains(words)) {
                    byProgramme.add(result(state, channel,
                            StartPaths.str(programme, "time") + " " + StartPaths.str(programme, "title")));
                    break;
                }
            }
        }
        byName.addAll(byProgramme);
        int size = Math.max(1, r.intParam("pageSize", 10));
        int from = (Math.max(1, r.intParam("pageNum", 1)) - 1) * size;
        JsonArray content = new JsonArray();
        for (int i = from; i < Math.min(byName.size(), from + size); i++) {
            content.add(byName.get(i));
        }
        return StartPaths.record(r, Answer.ok(content));
    }

    private static JsonObject result(BackendState state, JsonObject channel, String subTitle) {
        JsonObject classification = state.classification(channel.get("classificationId").getAsInt());
        JsonObject column = state.columnOf(channel);
        JsonObject bean = new JsonObject();
        bean.addProperty("columnId", column.get("id").getAsInt());
        bean.addProperty("classificationName", Media.classificationName(column, classification));
        bean.addProperty("code", StartPaths.str(channel, "code"));
        bean.addProperty("copyrightStatus", StartPaths.intOf(classification, "copyrightStatus", 0));
        bean.addProperty("fileCode", StartPaths.str(column, "fileCode"));
        bean.addProperty("icon", StartPaths.str(channel, "icon"));
        bean.addProperty("id", channel.get("id").getAsInt());
        bean.addProperty("name", StartPaths.str(channel, "name"));
        bean.addProperty("showSourceNum", channel.getAsJsonArray("lines").size());
        bean.addProperty("subTitle", subTitle);
        return bean;
    }

    /**
     * OnlineCustomBean per channel offered for a search of its sources on the web (every channel;
     * its id is the userRecommendId of the calls below); userTelevisionId is its place among the
     * device's own channels, 0 when it is not one of them.
     */
    static Object televisionList(Request r) {
        List<Integer> own = StartPaths.device(r).customChannels();
        JsonArray content = new JsonArray();
        for (JsonElement e : r.state().channels()) {
            JsonObject channel = e.getAsJsonObject();
            content.add(StartPaths.customBean(r, channel, own.indexOf(channel.get("id").getAsInt()) + 1));
        }
        return content;
    }

    /** TelevisionSource per line of the channel ("userRecommendId"). */
    static Object sourceList(Request r) {
        JsonObject channel = r.state().channel(r.intParam("userRecommendId", 0));
        if (channel == null) {
            return Answer.failed("频道不存在");
        }
        JsonArray content = new JsonArray();
        for (JsonElement line : channel.getAsJsonArray("lines")) {
            JsonObject source = new JsonObject();
            source.addProperty("code", line.getAsString());
            source.addProperty("url", Media.sourceUrl(r, channel, line.getAsString()));
            content.add(source);
        }
        return content;
    }

    /** Makes the channel ("userRecommendId") one of the device's own channels (once). */
    static Object addUserTv(Request r) {
        int id = r.intParam("userRecommendId", 0);
        if (r.state().channel(id) == null) {
            return Answer.failed("频道不存在");
        }
        BackendState.Device device = StartPaths.device(r);
        synchronized (device.customChannels) {
            if (!device.customChannels.contains(id)) {
                device.customChannels.add(id);
            }
        }
        return Answer.ok(null);
    }
}
