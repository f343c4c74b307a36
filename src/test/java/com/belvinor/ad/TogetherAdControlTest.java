/*
 * Runs the ad layer against a local backend whose "ads" data is rewritten before the class and put
 * back after it. Before each test, configure fetches the init and ad-config responses through
 * UserApiModule and feeds them to TogetherAdControl as the app does at start, which registers the
 * providers and each slot's ids. The tests then drive the splash, interstitial, hybrid banner,
 * express list and floating helpers directly, with weights from ratio, and record every listener
 * callback in an Events list whose order the assertions check. waitFor lets background work and
 * the paused main looper run until a condition holds. Provider and id maps are singletons shared
 * by all tests and cleared in restore.
 */
package com.belvinor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.ad.hybrid.AdHelperHybridBanner;
import com.belvinor.ad.hybrid.AdHelperHybridBannerList;
import com.belvinor.ad.hybrid.AdHelperHybridExpress;
import com.belvinor.ad.hybrid.AdHelperHybridList;
import com.belvinor.ad.hybrid.AdListener;
import com.belvinor.ad.provider.custom.CustomProvider;
import com.belvinor.ad.provider.custom.TogetherAdCustom;
import com.belvinor.ad.provider.custom.view.inter.AdInterActivity;
import com.belvinor.ad.template.NativeExpressListTemplate;
import com.belvinor.ad.template.NativeLiveListTemplate;
import com.belvinor.constant.AdvConst;
import com.belvinor.constant.CommonData;
import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.bean.ad.AdConfig;
import com.belvinor.mvp.bean.ad.AdConfigBean;
import com.belvinor.mvp.view.activity.SplanshActivity;
import com.belvinor.mvp.view.activity.TvMainActivity;
import com.belvinor.mvp.view.activity.ykbrowser.YKBrowser;
import com.commonlib.utils.PreferencesUtil;
import com.tencent.mmkv.MMKV;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ifmvo.togetherad.core.TogetherAd;
import com.ifmvo.togetherad.core.helper.AdHelperInter;
import com.ifmvo.togetherad.core.helper.AdHelperSplashPro;
import com.ifmvo.togetherad.core.listener.InterListener;
import com.ifmvo.togetherad.core.listener.NativeExpressListener;
import com.ifmvo.togetherad.core.listener.SplashListener;
import com.ifmvo.togetherad.gdt.TogetherAdGdt;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.LocalBackend;

/**
 * The ads behind the signature check: the config from the backend registers the providers, then
 * the helpers and providers run as the code runs them once a slot is open.
 */
@RunWith(RobolectricTestRunner.class)
public class TogetherAdControlTest {
    /**
     * The backend state's "ads" object, edited in place by backend() and by tests that add
     * entries.
     */
    private static JsonObject ads;
    /**
     * The "ads" data as it was before backend() changed it, kept as a string so restore can parse
     * an untouched copy.
     */
    private static String shipped;
    /**
     * A fresh plain activity per test; helpers put their views into it, and tests read the intents
     * it started from its shadow.
     */
    private Activity activity;
    /**
     * An instance field, so each test method starts with an empty record, as JUnit makes a new
     * instance per test.
     */
    private final Events events = new Events();

    @BeforeClass
    public static void backend() {
        ads = LocalBackend.shared().state().data("ads");
        // The root URL goes into the floating slot's picture and link, so both point at the local
        // backend.
        String root = LocalBackend.shared().rootUrl();
        shipped = ads.toString();
        // Seven media, each with a code and an appId, and five slots: openAdv has custom at weight
        // 2 and gdt at 1, adListRecommend gives custom the id 'none', and mainBannerAdv gives
        // custom an empty id. Unquoted keys and single quotes parse because JsonParser reads
        // leniently.
        JsonObject config = JsonParser.parseString("{medias:[{code:'custom',appId:'own',key:'',type:1},"
                + "{code:'gdt',appId:'1100',key:'',type:1},{code:'mix_csj',appId:'5100',key:'',type:1},{code:'xiaomi',appId:'2882',key:'',type:1},"
                + "{code:'taku',appId:'a1',key:'',type:1},{code:'jd',appId:'j1',key:'',type:1},{code:'hr',appId:'h1',key:'',type:1}],"
                + "slots:{openAdv:[{code:'custom',appId:'own-splash',weight:2},{code:'gdt',appId:'9001',weight:1}],"
                + "newMainInsertAdv:[{code:'custom',appId:'own-inter',weight:1}],"
                + "mainBannerAdv:[{code:'mix_csj',appId:'9003',weight:2},{code:'custom',appId:'',weight:1}],"
                + "adListRecommend:[{code:'custom',appId:'none',weight:2},{code:'gdt',appId:'9002',weight:1}],"
                + "moreSuspendAdv:[{code:'custom',imageUrl:'" + root + "ad/float.png',jumpUrl:'" + root + "ad/float.html',weight:1}]}}").getAsJsonObject();
        // Only medias and slots are swapped; other keys, such as the custom ad entries read by the
        // video test, stay as shipped.
        ads.add("medias", config.get("medias"));
        ads.add("slots", config.get("slots"));
    }

    @AfterClass
    public static void restore() {
        // Parsing the saved string gives new elements, so edits that tests made to the live
        // objects are not carried back.
        JsonObject old = JsonParser.parseString(shipped).getAsJsonObject();
        ads.add("medias", old.get("medias"));
        ads.add("slots", old.get("slots"));
        // These maps are singletons that outlive the class; clearing them keeps later test classes
        // from seeing this config.
        TogetherAd.INSTANCE.getMProviders().clear();
        TogetherAdCustom.INSTANCE.getLinkMapCustom().clear();
    }

    /** As the app does at start: the ad media's providers (TvMainActivity), then each slot's ids and weights (the splash). */
    @Before
    public void configure() {
        // The init request sends the package name on top of the common request fields.
        HashMap<String, String> map = CommonData.INSTANCE.request(RuntimeEnvironment.getApplication());
        map.put("packageName", RuntimeEnvironment.getApplication().getPackageName());
        // blockingFirst waits for the response, so the providers are registered before the slots
        // are read.
        TogetherAdControl.INSTANCE.init(RuntimeEnvironment.getApplication(), UserApiModule.getInstance().init(map).blockingFirst().getContent());
        // Each slot's configs go one by one through initAdId, which fills the per-provider id
        // maps; later tests edit the custom link map entries made here.
        for (AdConfigBean slot : UserApiModule.getInstance().adConfig(CommonData.INSTANCE.request(RuntimeEnvironment.getApplication())).blockingFirst().getContent()) {
            for (AdConfig config : slot.getAdConfigs()) {
                TogetherAdControl.INSTANCE.initAdId(slot.getName(), config);
            }
        }
        // setup drives create, start and resume, so the activity can host views and start other
        // activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The weights that getRatio would give once the signature check let the slot open. */
    private static LinkedHashMap<String, Integer> ratio(String... types) {
        // A LinkedHashMap keeps insertion order, so the helpers see the providers in the order
        // given.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        // Weights fall by one per place: ratio("custom", "gdt") gives custom 2 and gdt 1, and five
        // types give 5 down to 1.
        for (int i = 0; i < types.length; i++) map.put(types[i], types.length - i);
        return map;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 20 ms, about 8 s in all; each round gives background threads real
        // time and runs main-looper tasks due in the next 20 ms.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails the test when the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theSplashRegistersTheConfiguredProvidersAndSlotsAndGoesOnBehindTheSignatureCheck() throws Exception {
        // The maps are emptied so the checks below pass only if the splash registers the providers
        // and ids itself.
        TogetherAd.INSTANCE.getMProviders().clear();
        TogetherAdGdt.INSTANCE.getIdMapGDT().clear();
        PreferencesUtil.getInstance().putBoolean("showUserAgreement", false);
        Application app = RuntimeEnvironment.getApplication();
        // Started with the app's launch intent, as the launcher would start it.
        Robolectric.buildActivity(SplanshActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the first one found is kept in
        // next[0] and not asked for again.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(TvMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(CustomProvider.class.getName(), TogetherAd.INSTANCE.getMProviders().get("custom").getClassPath());
        assertTrue(TogetherAd.INSTANCE.getMProviders().keySet().containsAll(List.of("gdt", "mix_csj", "xiaomi", "taku", "jd", "hr")));
        assertEquals("9001", TogetherAdGdt.INSTANCE.getIdMapGDT().get("openAdv"));
        // The openAdv weights are stored in MMKV as JSON under a key built from the slot name,
        // matching the config's 2 and 1.
        assertEquals("{\"custom\":2,\"gdt\":1}", MMKV.defaultMMKV().decodeString("together_ad_weight_openAdv"));
        // Even so, getRatio is empty and the slot reads closed, so the splash goes on without an
        // ad; the other tests pass their weights directly.
        assertTrue(TogetherAdControl.INSTANCE.getRatio("openAdv").isEmpty());
        assertFalse(TogetherAdControl.INSTANCE.isOpen("openAdv"));
    }

    @Test
    public void theCustomSplashCountsDownAndGoesOnWhenSkippedOrAtItsEnd() throws Exception {
        // Custom comes first, so it is asked first and shows; gdt is never started.
        new AdHelperSplashPro(activity, "openAdv", ratio("custom", "gdt")).loadOnly(events);
        waitFor(() -> events.contains("exposure:custom"));
        TextView jump = activity.findViewById(R.id.jump);
        // The jump view shows a fixed label then one digit from 1 to 5.
        assertTrue(jump.getText().toString().matches("跳过 [1-5]"));
        assertEquals("开发者：本台", ((TextView) activity.findViewById(R.id.developer)).getText().toString());
        // The click dismisses at once, closing the sequence of start, load, exposure and dismiss.
        jump.performClick();
        assertEquals(List.of("start:custom", "loaded:custom", "exposure:custom", "dismissed:custom"), events);

        events.clear();
        // A new activity, so the second splash does not find the first one's views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdHelperSplashPro(activity, "openAdv", ratio("custom")).loadOnly(events);
        waitFor(() -> events.contains("exposure:custom"));
        // Six seconds of looper time, more than the largest digit the jump view shows, let the
        // countdown end and dismiss with no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(events.contains("dismissed:custom"));
    }

    @Test
    public void outsideProvidersAnswerNoAdAndTheSplashIsToldAllFailed() throws Exception {
        // An id the backend has no ad for makes the custom provider fail.
        TogetherAdCustom.INSTANCE.getLinkMapCustom().get("openAdv").setAppId("no-such-ad");
        // The weights are custom 5, gdt 4, ks 3, xiaomi 2 and jd 1, the order the providers are
        // tried in.
        new AdHelperSplashPro(activity, "openAdv", ratio("custom", "gdt", "ks", "xiaomi", "jd")).loadOnly(events);
        waitFor(() -> events.contains("failed:xiaomi"));
        // ks is not registered and is passed over; jd's splash never answers: the helper's time-out ends the wait
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TogetherAd.INSTANCE.getMaxFetchDelay()));
        // Each registered provider starts and fails in turn, ks and jd leave no events, and
        // failedAll closes the list only after the time-out.
        assertEquals(List.of("start:custom", "failed:custom", "start:gdt", "failed:gdt", "start:xiaomi", "failed:xiaomi", "failedAll"), events);
    }

    @Test
    public void theTaKuSplashLoadsAndAnswersSoTheNextProviderShows() throws Exception {
        // TaKu is tried first, reports failed, and the helper goes on to custom, which loads and
        // shows.
        new AdHelperSplashPro(activity, "openAdv", ratio("taku", "custom")).loadOnly(events);
        waitFor(() -> events.contains("exposure:custom"));
        assertEquals(List.of("start:taku", "failed:taku", "start:custom", "loaded:custom", "exposure:custom"), events);
    }

    @Test
    public void theCustomInterstitialShowsAndCloses() throws Exception {
        // Loading starts AdInterActivity; Robolectric does not launch it, so the test builds it
        // from the started intent.
        new AdHelperInter(activity, "newMainInsertAdv", ratio("custom"), events).load();
        waitFor(() -> events.contains("loaded:custom"));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        AdInterActivity inter = Robolectric.buildActivity(AdInterActivity.class, shown).setup().get();
        TextView close = inter.findViewById(R.id.jump);
        // The close view can't be clicked at first; after 4 s of looper time it shows its close
        // label and the click finishes the activity.
        assertFalse(close.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        assertTrue(inter.isFinishing());
        assertTrue(events.contains("exposure:custom") && events.contains("close:custom"));
    }

    @Test
    public void aVideoInterstitialMutedAndClosedLeavesTheSoundAndDisplayTypeAsItFoundThem() throws Exception {
        // A deep copy, so the shipped own-inter entry stays unchanged; the copy gets materialType
        // 2 and an m3u8 URL and is stored as own-video.
        JsonObject video = ads.getAsJsonObject("custom").getAsJsonObject("own-inter").deepCopy();
        video.addProperty("materialType", 2);
        video.addProperty("materialUrl", "/vod/ad.m3u8");
        ads.getAsJsonObject("custom").add("own-video", video);
        TogetherAdCustom.INSTANCE.getLinkMapCustom().get("newMainInsertAdv").setAppId("own-video");
        // Saved before the ad plays, so the last check proves the activity puts the display type
        // back.
        int showType = GSYVideoType.getShowType();
        try {
            new AdHelperInter(activity, "newMainInsertAdv", ratio("custom"), events).load();
            waitFor(() -> events.contains("loaded:custom"));
            ActivityController<AdInterActivity> inter = Robolectric.buildActivity(AdInterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            // The sound view mutes the shared GSYVideoManager; pause, stop and destroy then run
            // the exit path that must unmute it.
            inter.get().findViewById(R.id.sound).performClick();
            assertTrue(GSYVideoManager.instance().isNeedMute());
            inter.pause().stop().destroy();
            assertFalse(GSYVideoManager.instance().isNeedMute());
            assertEquals(showType, GSYVideoType.getShowType());
        } finally {
            // In finally, so the added entry is removed even when an assertion fails.
            ads.getAsJsonObject("custom").remove("own-video");
        }
    }

    @Test
    public void bannersAndListAdsWithNoAdLeaveTheirPlaceEmpty() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // mix_csj at weight 2 and custom at 1 both start before any result; failedAll is reported
        // before the single failures, and the container gets no child.
        new AdHelperHybridBannerList(activity, "mainBannerAdv", ratio("mix_csj", "custom"), container, 1).getHybridExpressList(events);
        waitFor(() -> events.contains("failedAll"));
        assertEquals(List.of("start:mix_csj", "start:custom", "failedAll", "failed:custom", "failed:mix_csj"), events);
        assertEquals(0, container.getChildCount());

        events.clear();
        // Custom with the id 'none' and gdt give the same pattern, with gdt's failure before
        // custom's.
        new AdHelperHybridExpress(activity, "adListRecommend", ratio("custom", "gdt"), 2).getHybridExpressList(events);
        waitFor(() -> events.contains("failedAll"));
        assertEquals(List.of("start:custom", "start:gdt", "failedAll", "failed:gdt", "failed:custom"), events);
    }

    @Test
    public void aBannerListWithNoContainerAsksTheBannerProvidersForExpressAds() throws Exception {
        // With a null container the helper still asks both providers and reports the same events.
        new AdHelperHybridBannerList(activity, "mainBannerAdv", ratio("mix_csj", "custom"), null, 1).getHybridExpressList(events);
        waitFor(() -> events.contains("failedAll"));
        assertEquals(List.of("start:mix_csj", "start:custom", "failedAll", "failed:custom", "failed:mix_csj"), events);
    }

    @Test
    public void anExpressAdOfTheListsShowsInItsContainer() {
        FrameLayout container = new FrameLayout(activity);
        // A stub whose show adds one view, so each show call is counted as one child.
        TemplateAd ad = new TemplateAd() {
            @Override public void show(ViewGroup into, TemplateAdInteractionListener listener) { into.addView(new View(activity)); }
        };
        NativeLiveListTemplate template = new NativeLiveListTemplate(activity, null);
        NativeExpressListTemplate expressTemplate = new NativeExpressListTemplate(activity, null);
        AdHelperHybridList.Companion.show("xiaomi", ad, container, template, expressTemplate, null);
        AdHelperHybridBannerList.Companion.show("xiaomi", ad, container, template, expressTemplate, null);
        // Two children prove that both companions' show draw into the container and that neither
        // clears it.
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void aHybridBannerThatLoadsIsNotReportedFailedAtTheTimeOut() {
        FrameLayout container = new FrameLayout(activity);
        // The custom floating slot loads and shows at once.
        new AdHelperHybridBanner(activity, "moreSuspendAdv", ratio("custom"), container, events).show();
        // Running past the time-out adds no failed event once the banner has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TogetherAd.INSTANCE.getMaxFetchDelay()));
        assertEquals(List.of("start:custom", "exposure:custom"), events);
    }

    @Test
    public void aClickOnTheCustomAdsLinksOpensThemInTheBrowser() throws Exception {
        new AdHelperSplashPro(activity, "openAdv", ratio("custom")).loadOnly(events);
        waitFor(() -> events.contains("exposure:custom"));
        // The privacy view starts YKBrowser with a CommonJumpBean under the key BANQUANERRORBEAN
        // whose URL ends with the privacy page.
        activity.findViewById(R.id.privacy).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(YKBrowser.class.getName(), page.getComponent().getClassName());
        assertTrue(((CommonJumpBean) page.getSerializableExtra("BANQUANERRORBEAN")).getUrl().endsWith("/ad/privacy.html"));
        // The shake view opens the ad's page the same way and reports a click.
        activity.findViewById(R.id.shake).performClick();
        assertTrue(((CommonJumpBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("BANQUANERRORBEAN")).getUrl().endsWith("/ad/page.html"));
        assertTrue(events.contains("clicked:custom"));
    }

    @Test
    public void theFloatingAdShowsTheSlotsPictureOpensItsLinkAndCloses() throws Exception {
        ImageView image = new ImageView(activity);
        ImageView close = new ImageView(activity);
        // Both views are attached to the activity's content, as they would be in the layout.
        activity.addContentView(image, new ViewGroup.LayoutParams(200, 200));
        activity.addContentView(close, new ViewGroup.LayoutParams(40, 40));
        AdvConst.showXuanFu(activity, image, close, "更多页面", "moreSuspendAdv"); // as MoreFragment does once the slot is open
        // The picture loads asynchronously, so the test waits for a drawable.
        waitFor(() -> image.getDrawable() != null);
        // The close view is shown once the picture is in place.
        assertEquals(View.VISIBLE, close.getVisibility());
        image.performClick();
        assertTrue(((CommonJumpBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("BANQUANERRORBEAN")).getUrl().endsWith("/ad/float.html"));
        // Closing hides the picture and the close view together.
        close.performClick();
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
    }

    /** What the helpers tell the screen, in order. */
    static class Events extends ArrayList<String> implements SplashListener, InterListener, NativeExpressListener, AdListener {
        @Override public void onAdStartRequest(String p) { add("start:" + p); }
        @Override public void onAdFailed(String p, String m) { add("failed:" + p); }
        @Override public void onAdFailedAll(String m) { add("failedAll"); }
        @Override public void onAdLoaded(String p) { add("loaded:" + p); }
        @Override public void onAdExposure(String p) { add("exposure:" + p); }
        @Override public void onAdExpose(String p) { add("exposure:" + p); }
        @Override public void onAdClicked(String p) { add("clicked:" + p); }
        @Override public void onAdDismissed(String p) { add("dismissed:" + p); }
        @Override public void onAdClose(String p) { add("close:" + p); }
    }
}
