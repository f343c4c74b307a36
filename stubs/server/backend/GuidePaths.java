/*
 * Answers two guide GETs from the backend state's channels: preview turns a channel's schedule
 * entries into programmes of the asked yyyyMMdd day, each ending at the next entry's time or the
 * next midnight, with epoch-millisecond bounds in the system time zone; blacklist returns copies
 * of the asked channel's entries, or StartPaths' list when none is asked.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Programme guide paths: a channel's programmes of one day (from its day schedule in channels.json)
 * and the blacklisted periods of a channel.
 */
final class GuidePaths {
    private GuidePaths() {
    }

    static void register(LocalBackend b) {
        b.get("mtv-television/v1/television/get-preview", GuidePaths::preview);
        b.get("mtv-television/v1/television/get-unified-blacklist", GuidePaths::blacklist);
    }

    static JsonObject channel(Request r) {
        int id = r.intParam("televisionId", -1);
        for (JsonElement e : r.state().channels()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** LivePreview: content is a JSON array text of {title, start_timestamp, end_timestamp (ms), time}. */
    static Object preview(Request r) {
        JsonObject channel = channel(r);
        LocalDate day;
        try {
            day = LocalDate.parse(r.param("date"), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return Answer.failed("bad date");
        }
        if (channel == null) {
            return Answer.failed("no such channel");
        }
        JsonArray schedule = channel.getAsJsonArray("schedule");
        JsonArray list = new JsonArray();
        for (int i = 0; i < schedule.size(); i++) {
            JsonObject entry = schedule.get(i).getAsJsonObject();
            LocalTime time = LocalTime.parse(entry.get("time").getAsString());
            LocalDateTime start = day.atTime(time);
            LocalDateTime end = i + 1 < schedule.size()
                    ? day.atTime(LocalTime.parse(schedule.get(i + 1).getAsJsonObject().get("time").getAsString()))
                    : day.plusDays(1).atStartOfDay();
            JsonObject item = new JsonObject();
            item.addProperty("title", entry.get("title").getAsString());
            item.addProperty("start_timestamp", String.valueOf(millis(start)));
            item.addProperty("end_timestamp", String.valueOf(millis(end)));
            item.addProperty("time", entry.get("time").getAsString());
            list.add(item);
        }
        JsonObject preview = new JsonObject();
        preview.addProperty("content", list.toString());
        preview.addProperty("date", r.param("date"));
        preview.addProperty("id", channel.get("id").getAsInt());
        preview.addProperty("televisionId", channel.get("id").getAsInt());
        return preview;
    }

    /** TelevisionBlack list: the blacklist entries of the asked channel (no channel asked: all, as StartPaths gives them). */
    static Object blacklist(Request r) {
        if (r.param("televisionId").isEmpty()) {
            return StartPaths.blacklist(r); // the splash asks for every entry
        }
        JsonObject channel = channel(r);
        JsonArray content = new JsonArray();
        if (channel == null) {
            return content;
        }
        for (JsonElement e : r.state().data("channels").getAsJsonArray("blacklist")) {
            JsonObject black = e.getAsJsonObject();
            if (black.has("televisionId") && black.get("televisionId").getAsInt() == channel.get("id").getAsInt()) {
                content.add(black.deepCopy());
            }
        }
        return content;
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
