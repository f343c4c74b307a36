/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the paths the app calls on
 * its start path (splash, main screen, live lists), each computed from the request and the state.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers in the shapes of the beans the Retrofit interfaces return (com.belvinor.mvp.bean.*),
 * every field the Kotlin beans declare non-null present.
 */
final class StartPaths {
    private StartPaths() {
    }

    static void register(LocalBackend b) {
        // splash (SplanshPresenter)
        b.get("mtv-platform/v1/common/app-init", StartPaths::appInit);
        b.get("mtv-platform/v1/config/list-by-keys", StartPaths::config);
        b.post("mtv-ad/v1/android-log/report-action", StartPaths::reportAction);
        b.get("mtv-ad/v1/ad/list-by-codes", StartPaths::adConfig);
        b.get("mtv-platform/v1/common/new-user-check", StartPaths::newUserCheck);
        b.get("mtv-platform/v1/youth-model/get-youth-switch", StartPaths::youthSwitch);
        b.get("mtv-platform/v1/user-tv/list-tv", StartPaths::customLabel);
        b.get("mtv-platform/v1/area-channel/area-channel-list", StartPaths::areaProbes);
        b.get("/area/ip", StartPaths::areaProbe);
        b.get("mtv-platform/v1/area-channel/ip-area", StartPaths::ipArea);
        b.get("mtv-television/v1/television/file-list", StartPaths::fileList);
        b.get("mtv-television/v1/television/get-unified-blacklist", StartPaths::blacklist);
        b.post("mtv-platform/v1/report/app-startup-log", StartPaths::startupLog);
        b.post("mtv-platform/v1/report/batch-open-log", r -> bodyReport(r, "openLogs"));
        b.post("mtv-platform/v1/report/batch-watch-television-log", r -> bodyReport(r, "watchTelevisionDtoList"));
        // main screen (TvMainPresenter)
        b.get("mtv-platform/v1/package/get-info", StartPaths::packageInfo);
        b.get("appv2/getappinfo", StartPaths::appInfo);
        b.get("mtv-ad/v1/android-log/get", StartPaths::userIdentity);
        b.get("mtv-platform/v1/float-ball-recommend/get", r -> Answer.ok(r.state().data("app").get("float")));
        b.get("mtv-television/v1/television/get-ts-file", StartPaths::carousel);
        b.get("mtv-platform/v1/sign/xiaomi-sign", StartPaths::xiaomiSign);
        b.post("mtv-platform/v1/report/package-error-log", StartPaths::packageErrorLog);
        b.post("mtv-platform/v1/report/paste-event-log", StartPaths::pasteEventLog);
        b.post("mtv-platform/v1/report/play-fail-interact-log", r -> record(r, Answer.ok(null)));
        // live lists (LiveFragmentPresenter, CurrentPreviewPresenter and the level lists)
        b.get("mtv-television/v1/television/column-list", StartPaths::columnList);
        b.get("mtv-television/v1/television/classification-list", StartPaths::classificationList);
        b.get("mtv-television/v1/television/previews", StartPaths::previews);
        b.get("mtv-television/v1/recommend-television/list", StartPaths::hotChannels);
    }

    // ---- splash ----

    /** InitBean: the app's settings and tabs; the ad media, the share page and the report switches follow the state. */
    static Object appInit(Request r) {
        BackendState state = r.state();
        device(r);
        JsonObject app = state.data("app");
        JsonObject init = app.getAsJsonObject("init").deepCopy();
        String packageName = r.param("packageName");
        init.add("adMedias", state.data("ads").getAsJsonArray("medias").deepCopy());
        init.add("tabs", app.getAsJsonArray("tabs").deepCopy());
        init.addProperty("shareUrl", r.rootUrl() + "share?pkgname=" + URLEncoder.encode(packageName, StandardCharsets.UTF_8));
        init.addProperty("ipUrl", r.rootUrl() + "area/ip");
        init.add("skinUrl", JsonNull.INSTANCE);
        // the clipboard campaign report is asked for only while a campaign runs
        init.addProperty("reportPasteEventSwitch", app.getAsJsonArray("campaigns").size() > 0 ? "on" : "off");
        // the package check report is asked for only when the package has registered signatures
        init.addProperty("reportPackageErrorSwitch", registeredSignatures(state, packageName).isEmpty() ? "off" : "on");
        return init;
    }

    /** NewConfigBean: the asked keys that the backend has, each value URL-encoded as the app decodes it. */
    static Object config(Request r) {
        JsonObject config = r.state().data("config");
        JsonObject content = new JsonObject();
        for (String key : r.param("keys").split(",")) {
            key = key.trim();
            JsonElement entry = config.get(key);
            if (key.startsWith("_") || entry == null || !entry.isJsonObject()) {
                continue;
            }
            JsonObject e = entry.getAsJsonObject();
            JsonElement value = e.get("value");
            String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
            JsonObject data = new JsonObject();
            data.addProperty("encrypt", "0");
            data.addProperty("key", key);
            data.addProperty("name", e.has("name") ? e.get("name").getAsString() : key);
            data.addProperty("value", URLEncoder.encode(text, StandardCharsets.UTF_8));
            content.add(e.has("field") ? e.get("field").getAsString() : key, data);
        }
        return content;
    }

    /** The device's user action (1: agreed to the terms), kept for its identity. */
    static Object reportAction(Request r) {
        int action = r.intParam("action", -1);
        if (action < 0) {
            return record(r, Answer.failed("action 缺失"));
        }
        device(r).actions.add(action);
        return record(r, Answer.ok(null));
    }

    /**
     * AdConfigBean per slot (all, or those named in "codes"): the slot's providers with weight > 0
     * whose ad media is known, with the provider's own appId (slot id, a custom ad's code) or else that
     * media's app id. The shipped data has none: no slot opens.
     */
    static Object adConfig(Request r) {
        JsonObject ads = r.state().data("ads");
        JsonArray medias = ads.getAsJsonArray("medias");
        Set<String> codes = new HashSet<>();
        for (String code : r.param("codes").split(",")) {
            if (!code.trim().isEmpty()) {
                codes.add(code.trim());
            }
        }
        JsonArray content = new JsonArray();
        for (String slot : ads.getAsJsonObject("slots").keySet()) {
            if (!codes.isEmpty() && !codes.contains(slot)) {
                continue;
            }
            JsonArray configs = new JsonArray();
            for (JsonElement p : ads.getAsJsonObject("slots").getAsJsonArray(slot)) {
                JsonObject provider = p.getAsJsonObject();
                JsonObject media = find(medias, "code", str(provider, "code"));
                if (media == null || intOf(provider, "weight", 0) <= 0) {
                    continue;
                }
                JsonObject config = new JsonObject();
                for (String field : new String[]{"imageUrl", "jumpUrl", "key", "name", "packageName", "code"}) {
                    config.addProperty(field, str(provider, field));
                }
                config.addProperty("appId", provider.has("appId") ? str(provider, "appId") : str(media, "appId"));
                config.addProperty("duration", intOf(provider, "duration", 0));
                config.addProperty("type", intOf(provider, "type", intOf(media, "type", 0)));
                config.addProperty("weight", intOf(provider, "weight", 0));
                config.add("param", provider.has("param") ? provider.get("param") : JsonNull.INSTANCE);
                configs.add(config);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("name", slot);
            bean.add("adConfigs", configs);
            content.add(bean);
        }
        return content;
    }

    /** NewUser: old once the device was first seen on an earlier day; new users get the ad optimisation days. */
    static Object newUserCheck(Request r) {
        BackendState.Device device = device(r);
        boolean old = !day(device.firstSeen).equals(LocalDate.now());
        JsonObject content = new JsonObject();
        content.addProperty("isOldUser", old);
        content.addProperty("newUserAdOptimize", old ? 0 : intOf(r.state().data("app"), "newUserAdOptimizeDays", 0));
        return content;
    }

    static Object youthSwitch(Request r) {
        JsonObject content = new JsonObject();
        content.addProperty("youthSwitch", device(r).youthSwitch);
        return content;
    }

    /** OnlineCustomBean for each channel the device made its own. */
    static Object customLabel(Request r) {
        BackendState.Device device = device(r);
        JsonArray content = new JsonArray();
        List<Integer> own = device.customChannels();
        for (int i = 0; i < own.size(); i++) {
            JsonObject channel = r.state().channel(own.get(i));
            if (channel != null) {
                content.add(customBean(r, channel, i + 1));
            }
        }
        return content;
    }

    static JsonObject customBean(Request r, JsonObject channel, int userTelevisionId) {
        BackendState state = r.state();
        JsonObject classification = state.classification(channel.get("classificationId").getAsInt());
        JsonObject column = state.columnOf(channel);
        JsonObject bean = new JsonObject();
        bean.addProperty("classificationId", classification.get("id").getAsInt());
        bean.addProperty("classificationName", Media.classificationName(column, classification));
        bean.addProperty("columnId", column.get("id").getAsInt());
        bean.addProperty("fileCode", str(column, "fileCode"));
        bean.addProperty("id", channel.get("id").getAsInt());
        bean.addProperty("userTelevisionId", userTelevisionId);
        bean.addProperty("televisionId", channel.get("id").getAsInt());
        bean.addProperty("televisionCode", str(channel, "code"));
        bean.addProperty("name", str(channel, "name"));
        bean.addProperty("televisionName", str(channel, "name"));
        JsonArray sources = new JsonArray();
        for (JsonElement line : channel.getAsJsonArray("lines")) {
            JsonObject source = new JsonObject();
            source.addProperty("code", line.getAsString());
            source.addProperty("url", Media.sourceUrl(r, channel, line.getAsString()));
            sources.add(source);
        }
        bean.add("televisionSourceList", sources);
        return bean;
    }

    /** UrlBean per area probe: a page of this server that answers the caller's address. */
    static Object areaProbes(Request r) {
        JsonArray content = new JsonArray();
        for (JsonElement probe : r.state().data("areas").getAsJsonArray("probes")) {
            JsonObject bean = new JsonObject();
            bean.addProperty("code", probe.getAsString());
            bean.addProperty("url", r.rootUrl() + "area/ip?probe=" + probe.getAsString());
            content.add(bean);
        }
        return content;
    }

    static Object areaProbe(Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("ip", r.remoteAddress());
        return Answer.raw(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The area of the address a probe answered ("data": the probe's answer): {province, city, remote}. */
    static Object ipArea(Request r) {
        String ip = probedAddress(r.param("data"));
        if (ip.isEmpty()) {
            return Answer.failed("无法识别的地址");
        }
        JsonObject areas = r.state().data("areas");
        JsonObject area = areas.getAsJsonObject("default");
        for (JsonElement e : areas.getAsJsonArray("ipAreas")) {
            if (ip.startsWith(str(e.getAsJsonObject(), "prefix"))) {
                area = e.getAsJsonObject();
                break;
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("province", str(area, "province"));
        content.addProperty("city", str(area, "city"));
        content.addProperty("remote", ip);
        return content;
    }

    private static String probedAddress(String data) {
        // the app URL-encodes the probe's answer itself; the transport may or may not have decoded it once more
        for (String candidate : new String[]{data, URLDecoder.decode(data, StandardCharsets.UTF_8)}) {
            try {
                JsonElement json = JsonParser.parseString(candidate);
                if (json.isJsonObject() && json.getAsJsonObject().has("ip")) {
                    return json.getAsJsonObject().get("ip").getAsString();
                }
            } catch (RuntimeException ignored) {
                // not this one
            }
        }
        return "";
    }

    /** FileInfoBean per column: its channel package on this server, at the data's version. */
    static Object fileList(Request r) {
        BackendState state = r.state();
        int version = intOf(state.data("channels"), "version", 1);
        JsonArray content = new JsonArray();
        for (JsonElement e : state.columns()) {
            JsonObject column = e.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("code", str(column, "fileCode"));
            bean.addProperty("id", column.get("id").getAsInt());
            bean.addProperty("url", r.rootUrl() + "files/" + str(column, "fileCode") + ".zip");
            bean.addProperty("versionNo", version);
            content.add(bean);
        }
        return content;
    }

    /** TelevisionBlack entries, for one channel ("televisionId") and/or one day ("date", yyyy-MM-dd) when asked. */
    static Object blacklist(Request r) {
        int televisionId = r.intParam("televisionId", 0);
        String date = r.param("date");
        JsonArray content = new JsonArray();
        for (JsonElement e : r.state().data("channels").getAsJsonArray("blacklist")) {
            JsonObject entry = e.getAsJsonObject();
            if (televisionId > 0 && intOf(entry, "televisionId", 0) != televisionId) {
                continue;
            }
            if (!date.isEmpty() && !str(entry, "startTime").startsWith(date)) {
                continue;
            }
            content.add(entry.deepCopy());
        }
        return content;
    }

    /** Startup messages: accepted when signed with the report key (config report_key). */
    static Object startupLog(Request r) {
        if (!signed(r)) {
            return record(r, Answer.failed("签名错误"));
        }
        return record(r, Answer.ok(null));
    }

    /** A JSON report: accepted when the body holds its list. */
    static Object bodyReport(Request r, String listField) {
        JsonElement body;
        try {
            body = r.json();
        } catch (RuntimeException e) {
            return record(r, Answer.failed("参数错误"));
        }
        if (!body.isJsonObject() || !body.getAsJsonObject().has(listField) || !body.getAsJsonObject().get(listField).isJsonArray()) {
            return record(r, Answer.failed("参数错误"));
        }
        return record(r, Answer.ok(null));
    }

    // ---- main screen ----

    /** NewUpdateBean of the newest release of the package when newer than the caller's versionNo; none otherwise. */
    static Object packageInfo(Request r) {
        JsonObject release = newestRelease(r.state(), r.param("packageName"));
        int current = r.intParam("versionNo", r.intParam("versionCode", 0));
        if (release == null || intOf(release, "versionNo", 0) <= current) {
            return Answer.ok(null);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("downloadUrl", apkUrl(r, release));
        bean.addProperty("forceUpdateState", intOf(release, "forceUpdateState", 0));
        bean.addProperty("md5", "");
        bean.addProperty("packageName", str(release, "packageName"));
        bean.addProperty("size", "0");
        bean.addProperty("sizeStr", "0M");
        bean.addProperty("statisticsNo", intOf(release, "statisticsNo", 0));
        bean.addProperty("updateLog", str(release, "updateLog"));
        bean.addProperty("versionName", str(release, "versionName"));
        bean.addProperty("versionNo", intOf(release, "versionNo", 0));
        return bean;
    }

    /** UpdateBean (older app info call): the newest release, whether it is newer, the pay settings and list settings. */
    static Object appInfo(Request r) {
        BackendState state = r.state();
        JsonObject app = state.data("app");
        String packageName = r.param("packageName").isEmpty() ? "com.belvinor" : r.param("packageName");
        JsonObject release = newestRelease(state, packageName);
        int current = r.intParam("versionNo", r.intParam("versionCode", 0));
        JsonObject init = app.getAsJsonObject("init");
        JsonObject pay = app.getAsJsonObject("pay");
        JsonObject bean = new JsonObject();
        boolean newer = release != null && intOf(release, "versionNo", 0) > current;
        // 0 would take the caller's version offline (MoreFragment then refuses purchase and feedback)
        bean.addProperty("updateFlag", newer ? 1 : 2);
        bean.addProperty("apkDownloadUrl", release == null ? "" : apkUrl(r, release));
        bean.addProperty("apkName", release == null ? "" : str(release, "packageName") + ".apk");
        bean.addProperty("version", release == null ? "" : str(release, "versionName"));
        bean.addProperty("vercode", release == null ? 0 : intOf(release, "versionNo", 0));
        bean.addProperty("updateInfo", release == null ? "" : str(release, "updateLog"));
        bean.addProperty("updateTips", str(init, "televisionMaintainContent"));
        bean.addProperty("payStatus", intOf(pay, "payStatus", 0));
        bean.addProperty("payContent", str(pay, "payContent"));
        bean.addProperty("appinfoFlag", registeredSignatures(state, packageName).isEmpty() ? 0 : 1);
        bean.addProperty("pageTopType", intOf(init, "pageTopType", 0));
        bean.addProperty("reportDelay", intOf(init, "reportTime", 0));
        bean.addProperty("moreTabNum", intOf(init, "moreTabColumnNum", 4));
        bean.addProperty("moreTabLine", intOf(init, "moreTabLineNum", 2));
        bean.addProperty("exitFlag", "on".equals(str(init, "reportOutPlayInteractSwitch")) ? 1 : 0);
        // the settings app-init gave the splash too, the same here
        bean.addProperty("searchStatus", "on".equals(str(init, "televisionSearchSwitch")) ? 1 : 0);
        bean.addProperty("shareUrl", r.rootUrl() + "share?pkgname=" + URLEncoder.encode(packageName, StandardCharsets.UTF_8));
        bean.addProperty("openActivity", app.getAsJsonArray("campaigns").size() > 0 ? 1 : 0);
        bean.addProperty("activityAlias", intOf(init, "appIconType", 0));
        return bean;
    }

    /** UserIdentity: ad identity 1 once the device agreed (action 1); copyright identity 1 on its first day, 2 after. */
    static Object userIdentity(Request r) {
        BackendState.Device device = device(r);
        JsonObject content = new JsonObject();
        content.addProperty("adIdentityState", device.actions().contains(1) ? 1 : 0);
        content.addProperty("copyrightIdentityState", day(device.firstSeen).equals(LocalDate.now()) ? 1 : 2);
        return content;
    }

    /** CarouselInfoItem per channel that plays a series in turn. */
    static Object carousel(Request r) {
        JsonArray content = new JsonArray();
        for (JsonElement e : r.state().channels()) {
            JsonObject channel = e.getAsJsonObject();
            if (channel.has("carousel")) {
                JsonObject carousel = channel.getAsJsonObject("carousel");
                JsonObject item = new JsonObject();
                item.addProperty("duration", intOf(carousel, "duration", 0));
                item.addProperty("televisionId", channel.get("id").getAsInt());
                item.addProperty("totalNum", intOf(carousel, "totalNum", 0));
                content.add(item);
            }
        }
        return content;
    }

    /** XmMarketBean: the market parameters signed with the backend's secret. */
    static Object xiaomiSign(Request r) {
        String params = r.param("params");
        if (params.isEmpty()) {
            return Answer.failed("params 缺失");
        }
        JsonObject content = new JsonObject();
        content.addProperty("sign", md5(params + str(r.state().data("app"), "xiaomiSignSecret")));
        return content;
    }

    /**
     * The package's signing MD5 against the registered ones: 20000021 (not registered) unless it is
     * one of them. Signed with the report key like the other reports.
     */
    static Object packageErrorLog(Request r) {
        if (!signed(r, r.param("packageName"))) {
            return record(r, Answer.failed("签名错误"));
        }
        List<String> registered = registeredSignatures(r.state(), r.param("packageName"));
        if (!registered.contains(r.param("md5Str").toLowerCase())) {
            return record(r, Answer.status(Answer.PACKAGE_NOT_REGISTERED, "安装包未登记"));
        }
        return record(r, Answer.ok(null));
    }

    /** A clipboard campaign code: the campaign's message when it runs. */
    static Object pasteEventLog(Request r) {
        if (!signed(r)) {
            return record(r, Answer.failed("签名错误"));
        }
        JsonObject campaign = find(r.state().data("app").getAsJsonArray("campaigns"), "code", r.param("code"));
        if (campaign == null) {
            return record(r, Answer.failed("活动不存在或已结束"));
        }
        return record(r, Answer.status(Answer.OK, str(campaign, "message")));
    }

    // ---- live lists ----

    /** LiveBean per column. */
    static Object columnList(Request r) {
        JsonArray content = new JsonArray();
        for (JsonElement e : r.state().columns()) {
            JsonObject column = e.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("classificationStatus", intOf(column, "classificationStatus", 0));
            bean.addProperty("copyrightStatus", intOf(column, "copyrightStatus", 0));
            bean.addProperty("copyrightContent", str(column, "copyrightContent"));
            bean.addProperty("fileCode", str(column, "fileCode"));
            bean.addProperty("id", column.get("id").getAsInt());
            bean.addProperty("name", str(column, "name"));
            bean.addProperty("alias", str(column, "alias"));
            content.add(bean);
        }
        return content;
    }

    /** TwoLevelBean per classification of the column ("columnId"); for the area column, its areas. */
    static Object classificationList(Request r) {
        int columnId = r.intParam("columnId", 0);
        JsonObject column = r.state().column(columnId);
        if (column == null) {
            return Answer.failed("栏目不存在");
        }
        JsonArray content = new JsonArray();
        for (JsonElement e : r.state().classifications()) {
            JsonObject classification = e.getAsJsonObject();
            if (intOf(classification, "columnId", 0) != columnId) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("code", str(classification, "code"));
            bean.addProperty("copyrightStatus", intOf(classification, "copyrightStatus", 0));
            bean.addProperty("copyrightContent", str(classification, "copyrightContent"));
            bean.addProperty("fileCode", str(column, "fileCode"));
            bean.addProperty("id", classification.get("id").getAsInt());
            bean.addProperty("name", str(classification, "name"));
            bean.addProperty("televisionColumnId", columnId);
            content.add(bean);
        }
        return content;
    }

    /** PreviewBean per channel of the asked columns ("columnIds", comma-separated; empty: all): the programme on now. */
    static Object previews(Request r) {
        Set<Integer> columnIds = new HashSet<>();
        for (String id : r.param("columnIds").split(",")) {
            try {
                columnIds.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
                // empty or not a number: not a filter
            }
        }
        LocalTime now = LocalTime.now();
        JsonArray content = new JsonArray();
        for (JsonElement e : r.state().channels()) {
            JsonObject channel = e.getAsJsonObject();
            JsonObject column = r.state().columnOf(channel);
            if (column == null || (!columnIds.isEmpty() && !columnIds.contains(column.get("id").getAsInt()))) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("columnId", column.get("id").getAsInt());
            bean.addProperty("televisionCode", str(channel, "code"));
            bean.addProperty("televisionId", channel.get("id").getAsInt());
            bean.addProperty("televisionKey", str(channel, "code"));
            bean.addProperty("televisionPreview", onAir(channel, now));
            content.add(bean);
        }
        return content;
    }

    /** RcmHotBean per channel the data ranks as hot ("hot": 1 first), with the programme on now. */
    static Object hotChannels(Request r) {
        List<JsonObject> hot = new ArrayList<>();
        for (JsonElement e : r.state().channels()) {
            if (intOf(e.getAsJsonObject(), "hot", 0) > 0) {
                hot.add(e.getAsJsonObject());
            }
        }
        hot.sort((a, b) -> Integer.compare(intOf(a, "hot", 0), intOf(b, "hot", 0)));
        LocalTime now = LocalTime.now();
        JsonArray content = new JsonArray();
        for (JsonObject channel : hot) {
            JsonObject classification = r.state().classification(channel.get("classificationId").getAsInt());
            JsonObject column = r.state().columnOf(channel);
            JsonObject bean = new JsonObject();
            bean.addProperty("classificationId", classification.get("id").getAsInt());
            bean.addProperty("classificationName", Media.classificationName(column, classification));
            bean.addProperty("columnId", column.get("id").getAsInt());
            bean.addProperty("columnName", str(column, "name"));
            bean.addProperty("id", intOf(channel, "hot", 0));
            bean.addProperty("realTimeUrl", str(channel, "icon"));
            bean.addProperty("televisionCode", str(channel, "code"));
            bean.addProperty("fileCode", str(column, "fileCode"));
            bean.addProperty("televisionId", channel.get("id").getAsInt());
            bean.addProperty("televisionName", str(channel, "name"));
            bean.addProperty("televisionPreview", onAir(channel, now));
            content.add(bean);
        }
        return content;
    }

    /** The title of the schedule entry running at the given time; before the first entry, yesterday's last. */
    static String onAir(JsonObject channel, LocalTime now) {
        JsonObject running = null;
        JsonObject last = null;
        for (JsonElement e : channel.getAsJsonArray("schedule")) {
            JsonObject entry = e.getAsJsonObject();
            LocalTime start = LocalTime.parse(str(entry, "time"));
            if (last == null || start.isAfter(LocalTime.parse(str(last, "time")))) {
                last = entry;
            }
            if (!start.isAfter(now) && (running == null || start.isAfter(LocalTime.parse(str(running, "time"))))) {
                running = entry;
            }
        }
        JsonObject entry = running != null ? running : last;
        return entry == null ? "" : str(entry, "title");
    }

    // ---- helpers ----

    /** The calling device, registered on its first call. */
    static BackendState.Device device(Request r) {
        return r.state().device(r.device());
    }

    /** Keeps a report (path, device, what it sent, the answer's status) and returns the answer. */
    static Answer record(Request r, Answer answer) {
        device(r);
        r.state().addReport(new BackendState.Report(r.pathAfter("/api/"), r.device(), r.params(), r.body(),
                System.currentTimeMillis(), answer.status));
        return answer;
    }

    /** sign = MD5(versionNo + Android id + extra + report key), as the app signs its reports. */
    static boolean signed(Request r, String... extra) {
        String reportKey = "";
        JsonElement entry = r.state().data("config").get("report_key");
        if (entry != null && entry.isJsonObject()) {
            JsonElement value = entry.getAsJsonObject().get("value");
            if (value != null && value.isJsonObject() && value.getAsJsonObject().has("reportKey")) {
                reportKey = value.getAsJsonObject().get("reportKey").getAsString();
            }
        }
        StringBuilder text = new StringBuilder(r.param("versionNo")).append(r.device());
        for (String part : extra) {
            text.append(part);
        }
        text.append(reportKey);
        return md5(text.toString()).equalsIgnoreCase(r.param("sign"));
    }

    static List<String> registeredSignatures(BackendState state, String packageName) {
        JsonElement list = state.data("app").getAsJsonObject("signatures").get(packageName);
        List<String> md5s = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                md5s.add(e.getAsString().toLowerCase());
            }
        }
        return md5s;
    }

    static JsonObject newestRelease(BackendState state, String packageName) {
        JsonObject newest = null;
        for (JsonElement e : state.data("app").getAsJsonArray("releases")) {
            JsonObject release = e.getAsJsonObject();
            if (str(release, "packageName").equals(packageName)
                    && (newest == null || intOf(release, "versionNo", 0) > intOf(newest, "versionNo", 0))) {
                newest = release;
            }
        }
        return newest;
    }

    private static String apkUrl(Request r, JsonObject release) {
        return r.rootUrl() + "packages/" + str(release, "packageName") + "-" + intOf(release, "versionNo", 0) + ".apk";
    }

    static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int intOf(JsonObject object, String field, int fallback) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
