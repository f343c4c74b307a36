/*
 * Sends SDK telemetry and ad events to the OneTrack analytics library through one lazily created
 * singleton. The constructor configures that single OneTrack instance. Each public track method
 * captures its arguments and queues a SafeRunnable on ThreadPools.executor, so params are built
 * and sent off the caller's thread. Every event is assembled in a Params map that skips entries
 * with empty keys and empty or null string and object values, then handed to oneTrack.track or
 * oneTrack.adTrack. For ad events, fillEventParams gathers secondary fields into a separate Params
 * that is turned into one Gson JSON string, and monitor URLs are picked by event type and have
 * their macros replaced before being passed along.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OneTrackReporter implements TrackerApi, AdTrackerApi {
    /**
     * Declared volatile so the double-checked locking in getInstance cannot publish a reference to
     * a half-built reporter to another thread.
     */
    private static volatile OneTrackReporter instance;

    /**
     * Used as the first argument of every SafeRunnable created in this class.
     */
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String CONFIG_TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String SCOPE_TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * Assigned once in the constructor and then read only by the queued tasks, which all share
     * this one OneTrack instance.
     */
    private OneTrack oneTrack;

    /**
     * Reads the debug flag and the context held by AppContext at the moment of first use, so the
     * first getInstance call should come after AppContext has a context. Network access is enabled
     * before the instance is created, and activity auto-tracking is switched off so that only the
     * explicit calls below produce events.
     */
    private OneTrackReporter() {
        OneTrack.setDebugMode(MimoSdkInitHolder.isDebugOn());
        OneTrack.setAccessNetworkEnable(AppContext.getContext(), true);
        Configuration configuration = new Configuration.Builder().setExceptionCatcherEnable(true).setMode(OneTrack.Mode.SDK)
                .setChannel(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .setAutoTrackActivityAction(false)
                .setAppId(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .setAdEventAppId(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .build();
        oneTrack = OneTrack.createInstance(AppContext.getContext(), configuration);
        // Called right after creation, so it has run before any queued task can reach this
        // instance.
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        Logger.info(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + MimoSdkInitHolder.isDebugOn());
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building a reporter.
     */
    public static OneTrackReporter getInstance() {
        if (instance == null) {
            synchronized (OneTrackReporter.class) {
                if (instance == null) {
                    instance = new OneTrackReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Changes OneTrack's static debug flag, replacing the value the constructor took from
     * MimoSdkInitHolder.
     */
    public void setDebugMode(boolean isDebug) {
        OneTrack.setDebugMode(isDebug);
    }

    @Override
    public void trackEvent(final String event, final String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        ThreadPools.executor.execute(new SafeRunnable(TAG, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void execute() throws Exception {
                Logger.debugMessage(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + event);
                Params params = new Params();
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), content);
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
                oneTrack.track(event, params.getParams());
            }
        });
    }

    @Override
    public void trackAdConfig(final String slotId, final String sdkVersion, final URLParser.AdConfig adConfig, final String event,
                              final String configVersion, final String scenario, final long startTime, final String adCount, final String type) {
        ThreadPools.executor.execute(new SafeRunnable(TAG, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void execute() throws Exception {
                // The log line includes the config version only when one was given. The event
                // params are the same either way.
                if (TextUtils.isEmpty(configVersion)) {
                    Logger.debugMessage(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + event);
                } else {
                    Logger.debugMessage(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + event + mimo_1011.s.s.s.d(new byte[]{}, "") + configVersion);
                }

                Params params = new Params();
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), slotId);
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), scenario);
                long costTime = System.currentTimeMillis() - startTime;
                Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), costTime);
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), configVersion);
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), sdkVersion);
                // Falls back to the host app id when no ad config is supplied, so this entry is
                // filled in both cases.
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig != null ? adConfig.packageName : AndroidUtils.getAppId(AppContext.getContext()));
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
                Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), NetworkUtils.getNetworkType(AppContext.getContext()));
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), AppContext.getProcessName());
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), type);
                // The count is sent as a long only when it is numeric. For example, "3" becomes
                // 3L, and "abc" leaves the entry out entirely.
                if (StringUtils.isNumeric(adCount)) {
                    Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), Integer.parseInt(adCount));
                }
                oneTrack.track(event, params.getParams());
            }
        });
    }

    @Override
    public void trackRaw(final String event, final String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        ThreadPools.executor.execute(new SafeRunnable(TAG, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void execute() throws Exception {
                Logger.debugMessage(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + event);
                Params params = new Params();
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
                // Content is cut to at most 1500 characters
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), content.length() > 1500 ? content.substring(0, 1500) : content);
                oneTrack.track(event, params.getParams());
            }
        });
    }

    @Override
    public void trackAdEvent(final AdEvent event, final BaseAdInfo adInfo, final ClickPosition clickPosition, final AdInfoHolder extra, final String model) {
        ThreadPools.executor.execute(new SafeRunnable(TAG, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void execute() throws Exception {
                Logger.debugMessage(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + event.getName());
                Params params = new Params();
                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), model);

                Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), NetworkUtils.getNetStateName(AppContext.getContext()));
                // Package name and version come from the ad's own config when there is one.
                // Otherwise they come from the host app, so these entries are set either way.
                URLParser.AdConfig adConfig = null;
                if (adInfo != null) {
                    adConfig = adInfo.getAdConfig();
                }
                if (adConfig != null) {
                    Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.packageName);
                    Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.versionCode);
                    Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.versionName);
                } else {
                    Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), AppContext.getContext().getPackageName());
                    Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), AndroidUtils.getAppVersionCode(AppContext.getContext()));
                    Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), AndroidUtils.getAppVersionName(AppContext.getContext()));
                }

                // Touch coordinates and times are sent only for CLICK events that carry a
                // position. Other events leave these keys out even if a position is passed.
                if (clickPosition != null && event == AdEvent.CLICK) {
                    Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), clickPosition.downX);
                    Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), clickPosition.downY);
                    Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), clickPosition.upX);
                    Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), clickPosition.upY);
                    Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), clickPosition.downTime);
                    Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), clickPosition.upTime);

                }

                // A non-empty pass-back is wrapped as a list holding a single one-entry map before
                // it is stored.
                String passBack = getAdPassBack(adInfo);
                if (!TextUtils.isEmpty(passBack)) {
                    List<Map<String, String>> conversion = new ArrayList<>();
                    Map<String, String> map = new HashMap<>();
                    map.put(mimo_1011.s.s.s.d(new byte[]{}, ""), passBack);
                    conversion.add(map);
                    Params.putMapList(params, mimo_1011.s.s.s.d(new byte[]{}, ""), conversion);
                }

                // Adds the JSON extension entry and the auto-start-download value to the same
                // params before sending.
                fillEventParams(event, params, extra, adInfo);

                // Only CLICK, VIEW, VIDEO_START, VIDEO_PAUSE and VIDEO_FINISH select URL lists.
                // Any other event, or a null adInfo, leaves urls null. Click URLs first get
                // per-URL position macros, and every non-empty selected list then gets the
                // model-based replacement.
                List<String> urls = null;
                if (adInfo != null) {
                    if (event == AdEvent.CLICK) {
                        urls = resolveMonitorUrls(clickPosition, adInfo.getClickMonitorUrls());
                    } else if (event == AdEvent.VIEW) {
                        urls = adInfo.getViewMonitorUrls();
                    } else if (event == AdEvent.VIDEO_START) {
                        urls = adInfo.getPlayMonitorUrls();
                    } else if (event == AdEvent.VIDEO_PAUSE) {
                        urls = adInfo.getStopMonitorUrls();
                    } else if (event == AdEvent.VIDEO_FINISH) {
                        urls = adInfo.getFinishMonitorUrls();
                    }
                    if (urls != null && !urls.isEmpty()) {
                        urls = MacroUtils.replaceMacros(urls, model);
                    }
                }
                // A null or empty URL list takes the two-argument adTrack, so OneTrack receives
                // monitor URLs only when at least one exists.
                if (urls != null && !urls.isEmpty()) {
                    oneTrack.adTrack(event.getName(), params.getParams(), urls);
                } else {
                    oneTrack.adTrack(event.getName(), params.getParams());
                }
            }

        });
    }

    /**
     * Collects secondary fields into holder rather than params. Because holder is one HashMap, a
     * later put with the same key replaces an earlier one. This means keys taken from regionsByKey
     * or entriesByKey can overwrite fixed entries written before them, and componentRegistry
     * entries can overwrite areaInfo entries.
     */
    private void fillEventParams(AdEvent adEvent, Params params, AdInfoHolder extra, BaseAdInfo adInfo) {
        Params holder = new Params();
        if (adInfo != null) {
            Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.getTemplateType());
            Params.putLong(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.getAdStyle());
            // For reward ads, the install-guide value stays null unless the toast is shown.
            // putObject skips null, so in that case the key is simply absent.
            if (adInfo.isRewardAd()) {
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.getTopCardType());
                String value = null;
                if (adInfo.isShowInstallGuideToast()) {
                    value = adInfo.getInstallGuideToastTypeReturnValue();
                }
                Params.putObject(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), value);
            }
            Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.getVideoPlayerType());
        }

        //ClickDetail
        String autoStartDownload = null;
        if (extra != null) {
            ClickDetail clickDetail = extra.getClickDetail();
            if (clickDetail != null) {
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), clickDetail.getClickSource());
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), clickDetail.getClickTarget());
                ClickAreaType areaType = clickDetail.getAreaType();
                // The click event type is written as 0, 1 or 2 for the three listed types. Any
                // other type writes nothing for this key, and the whole block is skipped when
                // either the area type or adInfo is null.
                if (areaType != null && adInfo != null) {
                    Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), areaType.getTag());
                    ClickEventType clickEventType = adInfo.typeOf(areaType);
                    if (clickEventType == ClickEventType.DEFAULT) {
                        Params.putLong(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), 0L);
                    } else if (clickEventType == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                        Params.putLong(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), 1L);
                    } else if (clickEventType == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                        Params.putLong(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), 2L);
                    }
                }

                ClickAreaInfo areaInfo = clickDetail.getAreaInfo();
                if (areaInfo != null) {
                    // Each region keyed in regionsByKey is stored under its own map key as a
                    // flattened bean, next to the fixed-key list of all regions.
                    if (areaInfo.regionsByKey != null && !areaInfo.regionsByKey.isEmpty()) {
                        for (Map.Entry<String, ClickRegion> entry : areaInfo.regionsByKey.entrySet()) {
                            Params.putBean(holder, entry.getKey(), entry.getValue());
                        }
                    }
                    Params.putBeanList(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), areaInfo.regions);
                    Params.putLong(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), areaInfo.width);
                    Params.putLong(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), areaInfo.height);
                    Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), areaInfo.label);
                    Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), areaInfo.description);
                }
            }

            //ClickRegion
            ComponentRegistry componentRegistry = extra.getComponentRegistry();
            if (componentRegistry != null) {
                if (componentRegistry.entriesByKey != null && !componentRegistry.entriesByKey.isEmpty()) {
                    for (Map.Entry<String, ClickRegion> entry : componentRegistry.entriesByKey.entrySet()) {
                        Params.putBean(holder, entry.getKey(), entry.getValue());
                    }
                }
                Params.putBeanList(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), componentRegistry.entries);
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), componentRegistry.label);
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), componentRegistry.description);
            }

            // A non-empty string that does not parse as a boolean is stored as false, because
            // false is the default.
            String isPrivacyClick = extra.getPrivacyClick();
            if (!TextUtils.isEmpty(isPrivacyClick)) {
                boolean isPrivacy = StringUtils.parseBoolean(isPrivacyClick, false);
                Params.putBoolean(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), isPrivacy);
            }

            String clickTime = extra.getClickTime();
            if (!TextUtils.isEmpty(clickTime)) {
                // A non-empty string that does not parse is still written, as 0.
                long time = StringUtils.parseLong(clickTime, 0);
                Params.putLong(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), time);
            }

            String duration = extra.getStayDuration();
            if (!TextUtils.isEmpty(duration)) {
                long stayDuration = StringUtils.parseLong(duration, 0);
                Params.putLong(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), stayDuration);
            }

            // Besides adding the entry, this writes the delay back into extra. Because this runs
            // on the executor, the caller's AdInfoHolder is changed some time after trackAdEvent
            // returns.
            Map<String, Long> durationMap = extra.getDurationMap();
            if (durationMap != null && !durationMap.isEmpty()) {
                Long autoStartDelay = durationMap.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
                if (autoStartDelay != null) {
                    extra.setAutoStartDelay(String.valueOf(autoStartDelay));
                    Params.putObject(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), autoStartDelay);
                }

                Long autoStartDuration = durationMap.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
                if (autoStartDuration != null) {
                    Params.putObject(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), autoStartDuration);
                }
            }

            // The same obj variable is reused for three lookups. The first is kept only if it is a
            // Long, the second is handled as either a String hint or a LossReason, and the third
            // is kept only if it is an Integer.
            Map<String, Object> stopInfo = extra.getStopInfo();
            Object obj;
            if (stopInfo != null && !stopInfo.isEmpty()) {
                obj = stopInfo.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
                if (obj instanceof Long) {
                    Params.putObject(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), obj);
                }
                obj = stopInfo.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
                // A string hint is reported as LossReason.TYPE_OTHER with the hint appended to
                // that reason's message. For example, message "M" and hint "timeout" give
                // "Mtimeout". The same code and message are also written back into extra.
                if (obj instanceof String) {
                    String hintMsg = (String) obj;
                    BaseAd.LossReason lossReason = BaseAd.LossReason.TYPE_OTHER;
                    extra.setLossCode(String.valueOf(lossReason.getValue()));
                    extra.setLossMessage(lossReason.getMessage() + hintMsg);
                    Params.putLong(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), lossReason.getValue());
                    Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), lossReason.getMessage() + hintMsg);
                } else if (obj instanceof BaseAd.LossReason) {
                    BaseAd.LossReason lossReason = (BaseAd.LossReason) obj;
                    extra.setLossCode(String.valueOf(lossReason.getValue()));
                    extra.setLossMessage(lossReason.getMessage());
                    Params.putLong(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), lossReason.getValue());
                    Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), lossReason.getMessage());
                }
                obj = stopInfo.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
                if (obj instanceof Integer) {
                    Params.putObject(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), obj);
                }
            }

            String resultMsg = extra.getResultMessage();
            if (!TextUtils.isEmpty(resultMsg)) {
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), resultMsg);
            }

            // Stored without a check because put already skips empty values.
            String sdkCallResult = extra.getSdkCallResult();
            Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), sdkCallResult);

            // Kept aside so that it can go into the top-level params instead of the JSON
            // extension.
            autoStartDownload = extra.getAutoStartDownload();

            AdTrackInfo adTrackInfo = extra.getTrackInfo();
            if (adTrackInfo != null) {
                String impressionTag = adTrackInfo.getImpressionTag();
                if (!TextUtils.isEmpty(impressionTag)) {
                    Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), impressionTag);
                }
                String actionTag = adTrackInfo.getActionTag();
                if (!TextUtils.isEmpty(actionTag)) {
                    Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), actionTag);
                }
                String landingTag = adTrackInfo.getLandingTag();
                if (!TextUtils.isEmpty(landingTag)) {
                    Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), landingTag);
                }
                String customClick = adTrackInfo.getCustomClick();
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), customClick);
                String customImpression = adTrackInfo.getCustomImpression();
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), customImpression);
                String customCallback = adTrackInfo.getCustomCallback();
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), customCallback);
                String clickExt = adTrackInfo.getClickExt();
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), clickExt);
            }
        }
        // The download-area fields are added only for CLICK events.
        if (adInfo != null) {
            if (adEvent == AdEvent.CLICK) {
                String downloadArea = adInfo.getClickArea();
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), downloadArea);
                String notAutoStartDownloadArea = adInfo.getNonAutoDownloadArea();
                Params.put(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), notAutoStartDownloadArea);
            }
        }
        Params.putBoolean(holder, mimo_1011.s.s.s.d(new byte[]{}, ""), AndroidUtils.isDebuggable(AppContext.getContext()));
        Map<String, Object> extend = holder.getParams();
        // The collected map is sent as a single JSON string under one key, not as separate
        // top-level entries.
        if (!extend.isEmpty()) {
            Params.put(params, mimo_1011.s.s.s.d(new byte[]{}, ""), GsonHolder.getGson().toJson(extend));
        }
        // A non-empty value that does not parse is sent as 0.
        if (!TextUtils.isEmpty(autoStartDownload)) {
            long autoStartTime = StringUtils.parseLong(autoStartDownload, 0L);
            Params.putLong(params, mimo_1011.s.s.s.d(new byte[]{}, ""), autoStartTime);
        }
    }

    /**
     * Returns null for a null list. Otherwise it returns a new list with empty entries dropped and
     * each remaining URL passed through the position-based macro replacement. An all-empty input
     * therefore yields an empty list, which trackAdEvent treats the same as having no URLs.
     */
    private List<String> resolveMonitorUrls(ClickPosition clickPosition, List<String> urls) {
        if (urls == null) {
            return null;
        }
        List<String> realUrls = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                String realUrl = MacroUtils.replaceMacros(AppContext.getContext(), url, clickPosition);
                realUrls.add(realUrl);
            }
        }
        return realUrls;
    }

    /**
     * Turns an empty pass-back into null, so callers only need a null or empty check.
     */
    private String getAdPassBack(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return null;
        }
        String adPassBack = baseAdInfo.getAdPassBack();
        if (!TextUtils.isEmpty(adPassBack)) {
            return adPassBack;
        }
        return null;
    }

    /**
     * A wrapper around a HashMap. Its private constructor still allows the outer class to create
     * it. The static put methods forward to private store methods, and each store method applies
     * its own rule for skipping values.
     */
    public static class Params {
        private Map<String, Object> params = new HashMap<>();
        private Params() {

        }

        public static void put(Params params, String key, String value) {
            params.storeString(key, value);
        }

        public static void putLong(Params params, String key, long value) {
            params.storeLong(key, value);
        }

        public static void putObject(Params params, String key, Object value) {
            params.storeObject(key, value);
        }

        public static void putBoolean(Params params, String key, boolean value) {
            params.storeBoolean(key, value);
        }

        public static void putBean(Params params, String key, ClickRegion bean) {
            params.storeBean(key, bean);
        }

        public static void putBeanList(Params params, String key, List<ClickRegion> beans) {
            params.storeBeanList(key, beans);
        }

        public static void putMapList(Params params, String key, List<Map<String, String>> mapList) {
            params.storeMapList(key, mapList);
        }

        /**
         * Skips both empty keys and empty values, so null or empty strings never reach the map.
         */
        private void storeString(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }

        /**
         * Primitives have no empty state, so zero is stored whenever the key is non-empty.
         */
        private void storeLong(String key, long value) {
            if (!TextUtils.isEmpty(key)) {
                params.put(key, value);
            }
        }

        private void storeObject(String key, Object value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                params.put(key, value);
            }
        }

        private void storeBoolean(String key, boolean value) {
            if (!TextUtils.isEmpty(key)) {
                params.put(key, value);
            }
        }

        /**
         * Flattens a region into a six-entry map of its edges, name and type. A null bean is
         * skipped.
         */
        private void storeBean(String key, ClickRegion bean) {
            if (!TextUtils.isEmpty(key) && bean != null) {
                Map<String, Object> curRegion = new HashMap<>();
                curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), bean.left);
                curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), bean.top);
                curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), bean.right);
                curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), bean.bottom);
                curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), bean.name);
                curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), bean.type);
                params.put(key, curRegion);
            }
        }

        /**
         * A null or empty list stores nothing, and null elements are skipped. A list that contains
         * only nulls still stores an empty list under the key.
         */
        private void storeBeanList(String key, List<ClickRegion> beans) {
            if (!TextUtils.isEmpty(key) && beans != null && !beans.isEmpty()) {
                List<Map<String, Object>> regions = new ArrayList<>();
                for (ClickRegion clickRegion : beans) {
                    if (clickRegion == null) {
                        continue;
                    }
                    Map<String, Object> curRegion = new HashMap<>();
                    curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), clickRegion.left);
                    curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), clickRegion.top);
                    curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), clickRegion.right);
                    curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), clickRegion.bottom);
                    curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), clickRegion.name);
                    curRegion.put(mimo_1011.s.s.s.d(new byte[]{}, ""), clickRegion.type);
                    regions.add(curRegion);
                }
                params.put(key, regions);
            }
        }

        /**
         * Only a null list is rejected, so an empty list is still stored.
         */
        private void storeMapList(String key, List<Map<String, String>> mapList) {
            if (!TextUtils.isEmpty(key) && mapList != null) {
                params.put(key, mapList);
            }
        }


        /**
         * Returns the backing map itself, so OneTrack and fillEventParams read the same map that
         * the put calls filled.
         */
        public Map<String, Object> getParams() {
            return params;
        }
    }

}
