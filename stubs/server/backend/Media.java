/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the files it hands out by
 * address: the channels' live streams and the channel packages.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Streams: /stream/&lt;channel id&gt;-&lt;line&gt;.m3u8, a live HLS playlist of three 2-second
 * segments at the current time, and its segments /stream/&lt;channel id&gt;-&lt;line&gt;/&lt;n&gt;.ts
 * (MPEG-TS holding null packets only: a stream without pictures).
 * Channel packages: /files/&lt;file code&gt;.zip holds &lt;file code&gt;.json, the column's
 * channels as TvModel objects (fields of com.belvinor.mvp.bean.TvModel) with their lines' URLs.
 */
final class Media {
    static final int SEGMENT_SECONDS = 2;
    static final int SEGMENTS = 3;
    private static final int TS_PACKET = 188;
    private static final int PACKETS_PER_SEGMENT = 16;

    private Media() {
    }

    static void register(LocalBackend b) {
        b.prefix("/stream/", Media::stream);
        b.prefix("/files/", Media::channelPackage);
    }

    /** A line's source code, unique among all channels: the stream's name, &lt;channel id&gt;-&lt;line&gt;. */
    static String sourceCode(JsonObject channel, String line) {
        return channel.get("id").getAsInt() + "-" + line;
    }

    static String sourceUrl(Request r, JsonObject channel, String line) {
        return r.rootUrl() + "stream/" + channel.get("id").getAsInt() + "-" + line + ".m3u8";
    }

    static Object stream(Request r) {
        String name = r.pathAfter("/stream/");
        boolean playlist = name.endsWith(".m3u8");
        int slash = name.indexOf('/');
        String source = playlist ? name.substring(0, name.length() - ".m3u8".length()) : slash < 0 ? "" : name.substring(0, slash);
        int dash = source.indexOf('-');
        JsonObject channel = null;
        String line = dash < 0 ? "" : source.substring(dash + 1);
        try {
            channel = r.state().channel(Integer.parseInt(source.substring(0, Math.max(dash, 0))));
        } catch (NumberFormatException ignored) {
            // no such channel
        }
        if (channel == null || !hasLine(channel, line)) {
            return notFound();
        }
        if (playlist) {
            long first = System.currentTimeMillis() / 1000 / SEGMENT_SECONDS - SEGMENTS;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n")
                    .append("#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS).append('\n')
                    .append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
            for (long n = first; n < first + SEGMENTS; n++) {
                m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n")
                        .append(source).append('/').append(n).append(".ts\n");
            }
            return Answer.raw(200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
        }
        String segment = name.substring(slash + 1);
        if (!segment.matches("\\d+\\.ts")) {
            return notFound();
        }
        byte[] ts = new byte[TS_PACKET * PACKETS_PER_SEGMENT];
        Arrays.fill(ts, (byte) 0xFF);
        for (int i = 0; i < PACKETS_PER_SEGMENT; i++) {
            // sync byte, PID 0x1FFF (null packet), payload only
            ts[i * TS_PACKET] = 0x47;
            ts[i * TS_PACKET + 1] = 0x1F;
            ts[i * TS_PACKET + 2] = (byte) 0xFF;
            ts[i * TS_PACKET + 3] = (byte) (0x10 | (i & 0x0F));
        }
        return Answer.raw(200, "video/mp2t", ts);
    }

    private static boolean hasLine(JsonObject channel, String line) {
        for (JsonElement e : channel.getAsJsonArray("lines")) {
            if (e.getAsString().equals(line)) {
                return true;
            }
        }
        return false;
    }

    static Object channelPackage(Request r) throws IOException {
        String name = r.pathAfter("/files/");
        if (!name.endsWith(".zip")) {
            return notFound();
        }
        String fileCode = name.substring(0, name.length() - ".zip".length());
        BackendState state = r.state();
        JsonArray models = new JsonArray();
        boolean known = false;
        for (JsonElement c : state.columns()) {
            known |= fileCode.equals(StartPaths.str(c.getAsJsonObject(), "fileCode"));
        }
        if (!known) {
            return notFound();
        }
        for (JsonElement e : state.channels()) {
            JsonObject channel = e.getAsJsonObject();
            JsonObject column = state.columnOf(channel);
            if (column != null && fileCode.equals(StartPaths.str(column, "fileCode"))) {
                models.add(tvModel(r, channel, column));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(fileCode + ".json"));
            zip.write(models.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return Answer.raw(200, "application/zip", bytes.toByteArray());
    }

    /**
     * The classification name a channel carries, in its package and in every answer naming it: only a column
     * with classifications names them (the player's channel list splits on this name, the app looks a
     * channel up by it).
     */
    static String classificationName(JsonObject column, JsonObject classification) {
        return StartPaths.intOf(column, "classificationStatus", 0) == 1 ? StartPaths.str(classification, "name") : "";
    }

    /** One channel as the app's TvModel. */
    static JsonObject tvModel(Request r, JsonObject channel, JsonObject column) {
        JsonObject classification = r.state().classification(channel.get("classificationId").getAsInt());
        JsonObject model = new JsonObject();
        model.addProperty("televisionId", channel.get("id").getAsInt());
        model.addProperty("columnId", column.get("id").getAsInt());
        model.addProperty("classificationId", classification.get("id").getAsInt());
        model.addProperty("columnName", StartPaths.str(column, "name"));
        model.addProperty("classificationName", classificationName(column, classification));
        model.addProperty("name", StartPaths.str(channel, "name"));
        model.addProperty("subtitle", StartPaths.str(channel, "subtitle"));
        model.addProperty("code", StartPaths.str(channel, "code"));
        model.addProperty("icon", StartPaths.str(channel, "icon"));
        model.addProperty("columnFileCode", StartPaths.str(column, "fileCode"));
        model.addProperty("key", StartPaths.str(channel, "code"));
        model.addProperty("keyMap", "");
        model.addProperty("source", "");
        model.addProperty("televisionType", StartPaths.intOf(channel, "televisionType", 0));
        model.addProperty("extra", "");
        model.addProperty("remark", "");
        JsonArray urls = new JsonArray();
        JsonArray codes = new JsonArray();
        for (JsonElement line : channel.getAsJsonArray("lines")) {
            urls.add(sourceUrl(r, channel, line.getAsString()));
            codes.add(sourceCode(channel, line.getAsString()));
        }
        model.add("sourceUrls", urls);
        model.add("sourceCodes", codes);
        return model;
    }

    private static Answer notFound() {
        return Answer.raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
    }
}
