/*
 * Answers the film library, recommendation, short-video and game-live paths of the local backend
 * from backend/data/vod.json, which data() parses once and then shares with every handler. The
 * handlers in details and shortVideos point playback URLs at /vod/, which playlist answers.
 * Short-video cursors are kept per BackendState in a weak map, so each state pages its uids apart.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Film library, recommendation, short-video and game-live paths, from data/vod.json: the film
 * library's columns, a theme's films (pageNum from 1) and a film's details with its episodes (their
 * VOD playlists /vod/&lt;film&gt;-&lt;episode&gt;.m3u8), the recommendation banners, the short-video
 * list (signed: sign = MD5(salt + timestamp); it pages on by itself per uid, or starts at
 * short_video_uuid; a bad sign answers code 401), the game types and rooms (type, page from 0), and the watch and action
 * reports (kept as reports; the VOD one signed as the app signs its reports).
 */
final class VodPaths {
    private static final int ROOMS_PER_PAGE = 10;
    private static final Map<BackendState, Map<String, Integer>> CURSORS = new WeakHashMap<>();
    private static JsonObject data;

    private VodPaths() {
    }

    static void register(LocalBackend b) {
        b.get("mtv-television/v1/film-library/column-list", r -> data().get("filmColumns"));
        b.get("mtv-television/v1/film-library/list", VodPaths::films);
        b.get("mtv-television/v1/film-library/details", VodPaths::details);
        b.post("mtv-platform/v2/report/watch-vod-log", VodPaths::watchVod);
        b.get("mtv-platform/v1/recommend-banner/list", r -> data().get("recommendBanners"));
        b.post("mtv-platform/v1/report/watch-short-video-log", VodPaths::shortVideoReport);
        b.post("mtv-platform/v1/report/short-video-action-log", VodPaths::shortVideoReport);
        b.get("short_video/list", VodPaths::shortVideos);
        b.get("game/types", VodPaths::gameTypes);
        b.get("game/videos", VodPaths::gameRooms);
        b.prefix("/vod/", VodPaths::playlist);
    }

    static synchronized JsonObject data() {
        if (data == null) {
            try (Reader in = new InputStreamReader(VodPaths.class.getClassLoader()
                    .getResourceAsStream("backend/data/vod.json"), StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(in).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("local backend: cannot read vod.json", e);
            }
        }
        return data;
    }

    static JsonObject film(int id) {
        for (JsonElement e : data().getAsJsonArray("films")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean inTheme(JsonObject film, int themeId) {
        for (JsonElement t : film.getAsJsonArray("themeIds")) {
            if (t.getAsInt() == themeId) {
                return true;
            }
        }
        return false;
    }

    /** MovieBean list of one theme, pageNum (from 1) of pageSize. */
    static Object films(Request r) {
        int theme = r.intParam("themeId", -1);
        int page = r.intParam("pageNum", 1);
        int size = r.intParam("pageSize", 12);
        if (page < 1 || size < 1) {
            return Answer.failed("参数错误");
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("films")) {
            JsonObject f = e.getAsJsonObject();
            if (inTheme(f, theme)) {
                all.add(movie(f));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static JsonObject movie(JsonObject f) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"id", "name", "source"}) {
            m.add(k, f.get(k));
        }
        int total = f.has("totalNum") ? f.get("totalNum").getAsInt() : f.get("episodes").getAsInt();
        m.addProperty("totalNum", total);
        m.addProperty("totalNumStr", f.get("endStatus").getAsInt() == 1 ? total + "集全"
                : "更新至" + f.get("episodes").getAsInt() + "集");
        m.addProperty("verticallyImg", "");
        return m;
    }

    /** MovieDetailBean of filmLibraryId (in themeId), its episodes with their playlists. */
    static Object details(Request r) {
        JsonObject f = film(r.intParam("filmLibraryId", -1));
        if (f == null || !inTheme(f, r.intParam("themeId", -1))) {
            return Answer.failed("影片不存在");
        }
        JsonObject d = movie(f);
        for (String k : new String[]{"area", "director", "language", "performer", "description", "releaseTime", "score", "endStatus"}) {
            d.add(k, f.get(k));
        }
        int count = f.get("episodes").getAsInt();
        d.addProperty("currentNum", count);
        d.addProperty("horizontallyImg", "");
        d.addProperty("themeNames", "");
        d.addProperty("recommend", "");
        d.addProperty("feeMode", 0);
        d.addProperty("singleStatus", 0);
        d.add("recommendFilmLibraryList", new JsonArray());
        JsonArray episodes = new JsonArray();
        for (int n = 1; n <= count; n++) {
            JsonObject ep = new JsonObject();
            ep.addProperty("id", f.get("id").getAsInt() * 1000 + n);
            ep.addProperty("num", n);
            ep.addProperty("name", "第" + n + "集");
            ep.addProperty("copyrightCode", "");
            ep.addProperty("copyrightId", 0);
            ep.addProperty("playUrl", r.rootUrl() + "vod/" + f.get("id").getAsInt() + "-" + n + ".m3u8");
            ep.addProperty("totalDuration", 2700);
            episodes.add(ep);
        }
        d.add("episodes", episodes);
        return d;
    }

    /** The watch report of a known film, signed; kept as a report. */
    static Object watchVod(Request r) {
        if (film(r.intParam("filmLibraryId", -1)) == null || !StartPaths.signed(r)) {
            return StartPaths.record(r, Answer.failed("参数错误"));
        }
        return StartPaths.record(r, Answer.ok(null));
    }

    static Object shortVideoReport(Request r) {
        String id = r.param("shortVideoId");
        for (JsonElement e : data().getAsJsonArray("shortVideos")) {
            if (e.getAsJsonObject().get("uuid").getAsString().equals(id)) {
                return StartPaths.record(r, Answer.ok(null));
            }
        }
        return StartPaths.record(r, Answer.failed("参数错误"));
    }

    /** RecommendBean {code, msg, data: {videos}}: the next videos for this uid. */
    static Object shortVideos(Request r) {
        String timestamp = r.param("timestamp");
        String uid = String.valueOf(r.param("uid"));
        JsonObject answer = new JsonObject();
        boolean signed = false;
        for (JsonElement salt : data().getAsJsonArray("shortVideoSalts")) {
            signed |= timestamp != null && StartPaths.md5(salt.getAsString() + timestamp).equalsIgnoreCase(r.param("sign"));
        }
        if (!signed) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "sign error");
            return json(answer);
        }
        JsonArray all = data().getAsJsonArray("shortVideos");
        Map<String, Integer> cursors;
        synchronized (CURSORS) {
            cursors = CURSORS.computeIfAbsent(r.state(), s -> new HashMap<>());
        }
        JsonArray videos = new JsonArray();
        synchronized (cursors) {
            int start = cursors.getOrDefault(uid, 0);
            String first = r.param("short_video_uuid");
            for (int i = 0; first != null && i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("uuid").getAsString().equals(first)) {
                    start = i;
                }
            }
            int page = data().get("shortVideoPage").getAsInt();
            for (int i = 0; i < page; i++) {
                // The index wraps around the list: with 5 videos, start 3 and a page of 4, the
                // answer holds videos 3, 4, 0 and 1, and the next cursor for this uid is 2.
                JsonObject v = all.get((start + i) % all.size()).getAsJsonObject().deepCopy();
                v.addProperty("video_url", r.rootUrl() + "vod/" + v.get("uuid").getAsString() + ".m3u8");
                v.addProperty("cover", "");
                v.addProperty("video_type", "video");
                videos.add(v);
            }
            cursors.put(uid, (start + page) % all.size());
        }
        JsonObject content = new JsonObject();
        content.add("videos", videos);
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", content);
        return json(answer);
    }

    /** FilterModelList (no DataObject around it). */
    static Object gameTypes(Request r) {
        JsonObject list = new JsonObject();
        list.add("filterModelList", data().get("gameTypes"));
        return json(list);
    }

    /** DouYuRequest {data}: the rooms of a type, page from 0. */
    static Object gameRooms(Request r) {
        int page = r.intParam("page", 0);
        JsonArray rooms = new JsonArray();
        int index = 0;
        for (JsonElement e : data().getAsJsonArray("gameRooms")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(r.param("type"))
                    && index++ / ROOMS_PER_PAGE == page) {
                rooms.add(e);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", rooms);
        return json(answer);
    }

    private static Answer json(JsonObject o) {
        return Answer.raw(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** /vod/&lt;name&gt;.m3u8: a finished HLS playlist of three 2-second null-packet segments. */
    static Object playlist(Request r) {
        String name = r.pathAfter("/vod/");
        if (name.endsWith(".m3u8")) {
            String base = name.substring(0, name.length() - 5);
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int n = 0; n < 3; n++) {
                m3u8.append("#EXTINF:2.0,\n").append(base).append('/').append(n).append(".ts\n");
            }
            m3u8.append("#EXT-X-ENDLIST\n");
            return Answer.raw(200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Every /vod/ path that is not a playlist gets this same segment: 16 MPEG-TS packets of
        // 188 bytes, each with sync byte 0x47, PID 0x1FFF (the null PID from 0x1F and the 0xFF
        // fill), payload only and continuity counter 0 to 15. It carries no audio or video, unlike
        // a real VOD segment.
        byte[] ts = new byte[188 * 16];
        Arrays.fill(ts, (byte) 0xFF);
        for (int i = 0; i < 16; i++) {
            ts[i * 188] = 0x47;
            ts[i * 188 + 1] = 0x1F;
            ts[i * 188 + 3] = (byte) (0x10 | i);
        }
        return Answer.raw(200, "video/mp2t", ts);
    }
}
