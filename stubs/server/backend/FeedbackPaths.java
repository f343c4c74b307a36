/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the feedback and help paths
 * (feedback categories, sending feedback, the user's feedback records with their replies, the
 * common problems), answered from data/feedback.json and the feedback the app sent.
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Answers in the shapes of com.belvinor.mvp.bean: ClassifyInfo, FeedbackRecordInfo and the bare
 * CommonProblemBean list of help/problems.
 */
public final class FeedbackPaths {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<BackendState, List<Feedback>> STORES = new WeakHashMap<>();
    private static JsonObject data;

    private FeedbackPaths() {
    }

    static void register(LocalBackend b) {
        b.get("mtv-platform/v1/feedback/reason-list", FeedbackPaths::reasons);
        b.post("mtv-platform/v1/feedback/add", FeedbackPaths::add);
        b.post("vip/sendPayFed", FeedbackPaths::payFeedback);
        b.get("vip/getFedList", FeedbackPaths::records);
        b.get("help/problems", r -> Answer.raw(200, "application/json; charset=utf-8",
                data().get("problems").toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** One feedback as the backend keeps it. */
    public static final class Feedback {
        public final String device;
        public final String token;
        public final String reason;
        public final String contents;
        public final String contact;
        public final List<String> images;
        public final String addTime;
        private volatile String reply;

        Feedback(String device, String token, String reason, String contents, String contact, List<String> images) {
            this.device = device;
            this.token = token;
            this.reason = reason;
            this.contents = contents;
            this.contact = contact;
            this.images = images;
            this.addTime = LocalDateTime.now().format(TIME);
        }

        /** The service's answer, shown with the record from then on. */
        public void reply(String text) {
            reply = text;
        }
    }

    /** The feedback sent to this backend, oldest first. */
    public static List<Feedback> feedback(BackendState state) {
        synchronized (STORES) {
            return new ArrayList<>(STORES.computeIfAbsent(state, s -> new ArrayList<>()));
        }
    }

    private static void store(Request r, Feedback feedback) {
        synchronized (STORES) {
            STORES.computeIfAbsent(r.state(), s -> new ArrayList<>()).add(feedback);
        }
    }

    /** ClassifyInfo list: the categories of the module asked for (none for a module not in the data). */
    static Object reasons(Request r) {
        JsonElement list = data().getAsJsonObject("reasons").get(r.param("systemModule"));
        return list == null ? new JsonArray() : list;
    }

    /** The feedback form (MoreFBContentPresenter): the text and a contact are needed; the images come as a comma list. */
    static Object add(Request r) {
        if (r.param("supplementalReason").trim().isEmpty()) {
            return Answer.failed("请输入您的反馈内容");
        }
        if (r.param("contact").trim().isEmpty()) {
            return Answer.failed("请输入您的联系方式");
        }
        List<String> images = new ArrayList<>();
        for (String url : r.param("imagesUrl").split(",")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        store(r, new Feedback(r.device(), r.param("token"), r.param("reason"), r.param("supplementalReason"),
                r.param("contact"), images));
        return Answer.ok(null);
    }

    /** The pay complaint (FeedbackPresenter): a signed-in user's text with a phone or QQ. */
    static Object payFeedback(Request r) {
        if (r.param("token").isEmpty()) {
            return Answer.failed("请先登录");
        }
        if (r.param("contents").trim().isEmpty()) {
            return Answer.failed("请输入您的反馈内容");
        }
        String contact = r.param("mobile").isEmpty() ? r.param("qq") : r.param("mobile");
        store(r, new Feedback(r.device(), r.param("token"), "", r.param("contents"), contact, Collections.emptyList()));
        return Answer.ok(null);
    }

    /**
     * FeedbackRecordInfo list, newest first, page by page from page 0: the feedback sent with the
     * token, and that sent without one from the device the token was handed to.
     */
    static Object records(Request r) {
        String token = r.param("token");
        if (token.isEmpty()) {
            return Answer.failed("请先登录");
        }
        Set<String> devices = r.state().devicesOf(token);
        List<JsonObject> mine = new ArrayList<>();
        List<Feedback> all = feedback(r.state());
        Collections.reverse(all);
        for (Feedback f : all) {
            if (token.equals(f.token) || (f.token.isEmpty() && devices.contains(f.device))) {
                JsonObject record = new JsonObject();
                record.addProperty("contents", f.contents);
                record.addProperty("addTime", f.addTime);
                record.addProperty("reply", f.reply);
                mine.add(record);
            }
        }
        int size = Math.max(1, r.intParam("pageSize", 10));
        int from = Math.max(0, r.intParam("page", 0)) * size;
        return mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()));
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            InputStream in = FeedbackPaths.class.getClassLoader().getResourceAsStream("backend/data/feedback.json");
            if (in == null) {
                throw new IllegalStateException("local backend: no backend/data/feedback.json on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("local backend: cannot read feedback.json", e);
            }
        }
        return data;
    }
}
