/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the paths of the live
 * player (a channel's lines and live source, source feedback, reports of a dead line, the actions
 * for a channel held back for copyright or a lost recommendation, the guide's back line and the
 * check before a replay; the day preview is GuidePaths'), answered from data/player.json, the
 * channels of channels.json and what the app sent.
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
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers in the shapes of com.belvinor.mvp.bean: LiveSourceBean (sent AES-encrypted, as the
 * player decrypts it), TvLineBean, ActionBean, ShieldStatusBean, SourceSwitchBean.
 * A line's source code is its stream's name (Media.sourceCode) and its source id is
 * channel id * 100 + line number (from 1).
 */
public final class PlayerPaths {
    /** The key string the player decrypts live sources and back lines with. */
    static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static JsonObject data;

    private PlayerPaths() {
    }

    static void register(LocalBackend b) {
        b.get("mtv-television/v1/television/get-live-source", PlayerPaths::liveSource);
        b.get("mtv-television/v1/television-source/list-by-type", PlayerPaths::sourceList);
        b.post("mtv-television/v1/television/source-feedback", PlayerPaths::sourceFeedback);
        b.post("mtv-platform/v1/report/invalid-route-log", PlayerPaths::invalidRoute);
        b.post("mtv-platform/v1/feedback/add-copyright-invalid", PlayerPaths::copyrightFeedback);
        b.get("mtv-platform/v1/action/get", PlayerPaths::actions);
        b.get("mtv-television/v1/television/get-back-line", PlayerPaths::backLine);
        b.get("mtv-television/v2/television/check-shield", PlayerPaths::checkShield);
        b.get("mtv-television/v1/television/get-back-source-switch", PlayerPaths::backSourceSwitch);
        b.get("mtv-television/v1/television/screen-source", PlayerPaths::screenSource);
    }

    // ---- lines and live source ----

    /** The encrypted LiveSourceBean of one line ("televisionSourceCode"). */
    static Object liveSource(Request r) {
        String code = r.param("televisionSourceCode");
        JsonObject channel = channelOfCode(r, code);
        if (channel == null) {
            return Answer.failed("线路不存在");
        }
        String line = code.substring(code.indexOf('-') + 1);
        return encrypt(sourceBean(r, channel, line).toString());
    }

    /** TvLineBean per line of the channel ("televisionId"); the URL of a line is asked for when it is played. */
    static Object sourceList(Request r) {
        JsonObject channel = r.state().channel(r.intParam("televisionId", 0));
        if (channel == null) {
            return Answer.failed("频道不存在");
        }
        JsonObject operators = data().getAsJsonObject("operators");
        JsonArray content = new JsonArray();
        for (JsonElement e : channel.getAsJsonArray("lines")) {
            String line = e.getAsString();
            JsonObject bean = new JsonObject();
            bean.addProperty("code", Media.sourceCode(channel, line));
            bean.addProperty("screenStatus", 0);
            bean.addProperty("sourceOperator", StartPaths.str(operators, line));
            bean.addProperty("url", "");
            content.add(bean);
        }
        return content;
    }

    /** A line that does not play ("televisionSourceId"), with the user's reason: kept as a report. */
    static Object sourceFeedback(Request r) {
        if (r.param("reason").trim().isEmpty()) {
            return StartPaths.record(r, Answer.failed("请选择反馈原因"));
        }
        if (channelOfSource(r, r.intParam("televisionSourceId", 0)) == null) {
            return StartPaths.record(r, Answer.failed("线路不存在"));
        }
        return StartPaths.record(r, Answer.ok(null));
    }

    /** A line the player gave up on: kept when signed like the other reports and naming a known channel. */
    static Object invalidRoute(Request r) {
        if (!StartPaths.signed(r)) {
            return StartPaths.record(r, Answer.failed("签名错误"));
        }
        if (r.state().channel(r.intParam("televisionId", 0)) == null) {
            return StartPaths.record(r, Answer.failed("频道不存在"));
        }
        return StartPaths.record(r, Answer.ok(null));
    }

    /** The user says a channel held back for copyright should play ("televisionId", "type"). */
    static Object copyrightFeedback(Request r) {
        if (r.state().channel(r.intParam("televisionId", 0)) == null) {
            return StartPaths.record(r, Answer.failed("频道不存在"));
        }
        return StartPaths.record(r, Answer.ok(null));
    }

    /** ActionBean per action of the target ("targetId") of the kind asked ("targetType"). */
    static Object actions(Request r) {
        int targetId = r.intParam("targetId", 0);
        int targetType = r.intParam("targetType", 0);
        JsonArray content = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("actions")) {
            JsonObject action = e.getAsJsonObject();
            if (StartPaths.intOf(action, "targetId", 0) != targetId || StartPaths.intOf(action, "targetType", 0) != targetType) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("content", StartPaths.str(action, "content"));
            bean.addProperty("imageUrl", StartPaths.str(action, "imageUrl"));
            String jumpUrl = StartPaths.str(action, "jumpUrl");
            bean.addProperty("jumpUrl", jumpUrl.startsWith("/") ? r.rootUrl() + jumpUrl.substring(1) : jumpUrl);
            bean.addProperty("name", StartPaths.str(action, "name"));
            bean.addProperty("type", StartPaths.intOf(action, "type", 0));
            content.add(bean);
        }
        return content;
    }

    /** The encrypted LiveSourceBean of the channel's ("televisionId") first line, for casting to a renderer. */
    static Object screenSource(Request r) {
        JsonObject channel = r.state().channel(r.intParam("televisionId", 0));
        if (channel == null) {
            return Answer.failed("频道不存在");
        }
        return encrypt(sourceBean(r, channel, channel.getAsJsonArray("lines").get(0).getAsString()).toString());
    }

    // ---- programme guide ----

    /** The encrypted LiveSourceBean list of the lines a past programme of the channel ("televisionCode") replays from. */
    static Object backLine(Request r) {
        JsonObject channel = null;
        for (JsonElement e : r.state().channels()) {
            if (StartPaths.str(e.getAsJsonObject(), "code").equals(r.param("televisionCode"))) {
                channel = e.getAsJsonObject();
            }
        }
        if (channel == null) {
            return Answer.failed("频道不存在");
        }
        JsonArray sources = new JsonArray();
        for (JsonElement line : channel.getAsJsonArray("lines")) {
            sources.add(sourceBean(r, channel, line.getAsString()));
        }
        return encrypt(sources.toString());
    }

    /**
     * ShieldStatusBean of a programme ("televisionId", "date" to "endDate", timestamps): 1 when the
     * channel is held back or the programme lies in a blacklist entry of the channel, else 0.
     */
    static Object checkShield(Request r) {
        int televisionId = r.intParam("televisionId", 0);
        if (r.state().channel(televisionId) == null) {
            return Answer.failed("频道不存在");
        }
        long start;
        long end;
        try {
            start = toSeconds(r.param("date"));
            end = toSeconds(r.param("endDate"));
        } catch (NumberFormatException e) {
            return Answer.failed("时间错误");
        }
        boolean shielded = shielded(televisionId);
        for (JsonElement e : r.state().data("channels").getAsJsonArray("blacklist")) {
            JsonObject entry = e.getAsJsonObject();
            if (StartPaths.intOf(entry, "televisionId", 0) == televisionId
                    && start >= seconds(LocalDateTime.parse(StartPaths.str(entry, "startTime"), TIME))
                    && end <= seconds(LocalDateTime.parse(StartPaths.str(entry, "endTime"), TIME))) {
                shielded = true;
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("shieldStatus", shielded ? 1 : 0);
        return content;
    }

    /** SourceSwitchBean: whether past programmes can be replayed ("on"/"off"). */
    static Object backSourceSwitch(Request r) {
        JsonObject content = new JsonObject();
        content.addProperty("sourceSwitch", StartPaths.str(data(), "backSourceSwitch"));
        return content;
    }

    // ---- helpers ----

    /** The LiveSourceBean of a channel's line. */
    static JsonObject sourceBean(Request r, JsonObject channel, String line) {
        int id = channel.get("id").getAsInt();
        JsonObject bean = new JsonObject();
        bean.addProperty("code", Media.sourceCode(channel, line));
        bean.addProperty("duration", 0);
        bean.addProperty("id", id * 100 + lineNumber(channel, line));
        bean.addProperty("invalidStatus", 0);
        bean.addProperty("quality", 1);
        bean.addProperty("screenStatus", 0);
        bean.addProperty("shieldStatus", shielded(id) ? 1 : 0);
        bean.addProperty("televisionId", id);
        bean.addProperty("url", Media.sourceUrl(r, channel, line));
        bean.addProperty("whitelistStatus", 0);
        return bean;
    }

    private static int lineNumber(JsonObject channel, String line) {
        JsonArray lines = channel.getAsJsonArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getAsString().equals(line)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** The channel whose line has this source code, or null. */
    static JsonObject channelOfCode(Request r, String code) {
        int dash = code.indexOf('-');
        if (dash <= 0) {
            return null;
        }
        JsonObject channel;
        try {
            channel = r.state().channel(Integer.parseInt(code.substring(0, dash)));
        } catch (NumberFormatException e) {
            return null;
        }
        return channel != null && lineNumber(channel, code.substring(dash + 1)) > 0 ? channel : null;
    }

    /** The channel of a source id, or null. */
    static JsonObject channelOfSource(Request r, int sourceId) {
        JsonObject channel = r.state().channel(sourceId / 100);
        return channel != null && sourceId % 100 >= 1 && sourceId % 100 <= channel.getAsJsonArray("lines").size() ? channel : null;
    }

    static boolean shielded(int televisionId) {
        for (JsonElement e : data().getAsJsonArray("shielded")) {
            if (e.getAsInt() == televisionId) {
                return true;
            }
        }
        return false;
    }

    /** A timestamp in seconds or milliseconds, as seconds. */
    private static long toSeconds(String timestamp) {
        String text = timestamp.trim();
        return Long.parseLong(text.length() > 10 ? text.substring(0, 10) : text);
    }

    private static long seconds(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** AES/ECB/PKCS5Padding under the player's key (zero-padded to 16 bytes), Base64: what AESUtils.decrypt reads. */
    static String encrypt(String text) {
        try {
            byte[] key = AES_KEY.getBytes(StandardCharsets.UTF_8);
            if (key.length != 16 && key.length != 24 && key.length != 32) {
                key = Arrays.copyOf(key, 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized JsonObject data() {
        if (data == null) {
            InputStream in = PlayerPaths.class.getClassLoader().getResourceAsStream("backend/data/player.json");
            if (in == null) {
                throw new IllegalStateException("local backend: no backend/data/player.json on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("local backend: cannot read player.json", e);
            }
        }
        return data;
    }
}
