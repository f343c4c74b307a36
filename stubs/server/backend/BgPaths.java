/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the carousel channels (a
 * series played in a loop), whose playlist the app's local M3U8 server builds from the ts list
 * given here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One path, television/get-ts-file: without televisionId the carousel info (StartPaths.carousel:
 * each carousel channel with its loop's length in ms, carousel.duration of the data set); with
 * televisionId and startTime (ms into the loop) the TsFileBean of that moment.
 */
final class BgPaths {
    /** Length (ms) of one segment of a loop. */
    static final int SEGMENT_MS = 10_000;
    /** Segments in one ts list. */
    static final int LISTED = 3;

    private BgPaths() {
    }

    static void register(LocalBackend b) {
        b.get("mtv-television/v1/television/get-ts-file", BgPaths::tsFile);
    }

    /**
     * TsFileBean: duration (ms of the loop), totalNum (segments in the loop) and the segments from
     * the one playing at startTime on (serial: number in the loop, from 0 again after the last),
     * each a segment of the channel's first line under /stream/. Status 0 for a channel that is no
     * carousel or a startTime outside the loop.
     */
    static Object tsFile(Request r) {
        if (!r.params().containsKey("televisionId")) {
            return StartPaths.carousel(r);
        }
        JsonObject channel = r.state().channel(r.intParam("televisionId", -1));
        if (channel == null || !channel.has("carousel")) {
            return Answer.failed("不是轮播频道");
        }
        long loop = StartPaths.intOf(channel.getAsJsonObject("carousel"), "duration", 0);
        long start;
        try {
            start = Long.parseLong(r.param("startTime"));
        } catch (NumberFormatException e) {
            start = -1;
        }
        if (start < 0 || start >= loop) {
            return Answer.failed("startTime 无效");
        }
        long perLoop = (loop + SEGMENT_MS - 1) / SEGMENT_MS;
        String line = channel.getAsJsonArray("lines").get(0).getAsString();
        JsonArray items = new JsonArray();
        for (long i = 0; i < LISTED; i++) {
            long serial = (start / SEGMENT_MS + i) % perLoop;
            long duration = Math.min(SEGMENT_MS, loop - serial * SEGMENT_MS);
            JsonObject item = new JsonObject();
            item.addProperty("serial", serial);
            item.addProperty("inf", "#EXTINF:" + duration / 1000.0 + ",");
            item.addProperty("url", r.rootUrl() + "stream/" + Media.sourceCode(channel, line) + "/" + serial + ".ts");
            item.addProperty("duration", duration);
            items.add(item);
        }
        JsonObject content = new JsonObject();
        content.addProperty("duration", loop);
        content.addProperty("totalNum", perLoop);
        content.add("tsFileItems", items);
        return content;
    }
}
