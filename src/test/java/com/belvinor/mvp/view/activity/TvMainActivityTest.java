/*
 * Exercises TvMainActivity through the shared LocalBackend, often by changing the backend's data
 * or routes for one test and putting them back in finally. fromTheLauncher opens the splash from
 * the launcher intent with the agreement already accepted, runs the main looper for up to about 10
 * s until it starts another screen, and builds TvMainActivity from that intent. The tests cover
 * the package signature check and its report, tapping each bottom tab, the token refresh, the home
 * popup that waits for the device identity answer, and binding the TvBus engine services. Each
 * test destroys the screen it built.
 */
package com.belvinor.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvinor.R;
import com.belvinor.binder.TvjServer;
import com.belvinor.binder.YunServer;
import com.belvinor.eventbus.ShowGuideEvent;
import com.belvinor.mvp.bean.HomeTipBean;
import com.belvinor.mvp.bean.HomeTipsBean;
import com.belvinor.mvp.view.fragment.CustomActivityFragment;
import com.belvinor.mvp.view.fragment.FunshionFragment;
import com.belvinor.mvp.view.fragment.LiveFragment;
import com.belvinor.mvp.view.fragment.MoreFragment;
import com.belvinor.mvp.view.fragment.RecommendFragment;
import com.belvinor.mvp.view.fragment.ShortPlayFragment;
import com.belvinor.utils.MMKVUtils;
import com.commonlib.utils.PreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvinor.mvp.view.dialog.TipDialog;
import com.igexin.sdk.PushManager;
import com.tvbus.engine.TvBusManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendState;
import backend.LocalBackend;

/** The main screen: its bottom tabs, as the stand-in's init config names them, the engine services it binds, the token refresh and the home pop. */
@RunWith(RobolectricTestRunner.class)
public class TvMainActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void pointTheAppAtTheLocalBackend() {
        backend = LocalBackend.shared();
    }

    /**
     * Builds an entry in the shape of the backend's app tabs array, with an empty icon.
     */
    private static JsonObject tab(String code, String name, String jumpUrl) {
        JsonObject tab = new JsonObject();
        tab.addProperty("code", code);
        tab.addProperty("name", name);
        tab.addProperty("icon", "");
        tab.addProperty("jumpUrl", jumpUrl);
        return tab;
    }

    /** A returning user's start: the splash as the launcher starts it, then the main screen it opens. */
    private static ActivityController<TvMainActivity> fromTheLauncher() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // With the agreement accepted the splash goes on to the next screen without the dialog.
        PreferencesUtil.getInstance().putBoolean("showUserAgreement", false);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplanshActivity.class, launcher).setup();
        Intent next = null;
        // At most 500 passes of 20 ms sleep and 20 ms looper time, about 10 s in all.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            next = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(TvMainActivity.class, next).setup();
    }

    @Test
    public void anUnregisteredPackageIsReportedWithThePushClientIdAndTheAppCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Adds a signature list for the app's package to the backend data; with it the main
        // screen's check ends in the error report and the TipDialog waited for below.
        JsonObject signatures = backend.state().data("app").getAsJsonObject("signatures");
        JsonArray registered = new JsonArray();
        registered.add("0123456789abcdef0123456789abcdef");
        signatures.add(app.getPackageName(), registered);
        ActivityController<TvMainActivity> screen;
        List<BackendState.Report> reports;
        try {
            screen = fromTheLauncher();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
            // The reports are read inside try, before the signatures are removed again.
            reports = backend.state().reports("mtv-platform/v1/report/package-error-log");
        } finally {
            signatures.remove(app.getPackageName());
        }
        // The newest package-error-log report is the one from this run; its status and cid are
        // checked.
        BackendState.Report report = reports.get(reports.size() - 1);
        assertEquals(20000021, report.status);
        // The cid is the push SDK's client id for this app, 32 characters long.
        assertEquals(PushManager.getInstance().getClientid(app), report.params.get("cid"));
        assertEquals(32, report.params.get("cid").length());
        // Cancelling TipDialog closes the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_cancel).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void tappingEachBottomTabShowsItsPage() throws Exception {
        JsonArray tabs = backend.state().data("app").getAsJsonArray("tabs");
        // A deep copy of the shipped tabs is kept before the activity tab is added, and put back
        // in finally so later tests see the shipped tabs.
        JsonArray shipped = tabs.deepCopy();
        tabs.add(tab("epidemic_situation", "活动", backend.rootUrl() + "activity"));
        ActivityController<TvMainActivity> screen;
        try {
            screen = fromTheLauncher();
        } finally {
            backend.state().data("app").add("tabs", shipped);
        }
        TvMainActivity main = screen.get();
        // the screen downloads the channel lists that the splash named and, once all are in, goes
        // back to the live page: a tap before that would be undone (OkDownloader connects within
        // 15 s and reads within 30 s)
        waitFor(45_000, () -> ShadowToast.showedToast("节目数据已更新..."));
        // Each pair is a tab's id and the fragment its tap must show; live is tapped last, after
        // the others have moved away from it.
        Object[][] pages = {
                {R.id.main_bottom_vod, FunshionFragment.class},
                {R.id.main_bottom_video, RecommendFragment.class},
                {R.id.main_bottom_skin_short_play, ShortPlayFragment.class},
                {R.id.main_bottom_custom, CustomActivityFragment.class},
                {R.id.main_bottom_more, MoreFragment.class},
                {R.id.main_bottom_live, LiveFragment.class},
        };
        AccountTesting.forgetLastTap(); // a tap of the test before would filter the first
        for (Object[] page : pages) {
            // taps closer than ClickFilter's interval count as one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            main.findViewById((Integer) page[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The page is read from the pager's current item and must be resumed, not only
            // created.
            Fragment shown = main.fragmentList.get(main.mainViewPager.getCurrentItem());
            assertEquals(page[1], shown.getClass());
            assertTrue(shown.isResumed());
        }
        screen.pause().stop().destroy(); // its receivers and subscriptions are static: leave none
    }

    @Test
    public void theMainScreenRefreshesAStoredToken() {
        // Signing in stores a token; the screen's refresh shows as a different token in prefs.
        AccountTesting.signIn("13700000041");
        String token = PreferencesUtil.getInstance().getString("token");
        ActivityController<TvMainActivity> screen = Robolectric.buildActivity(TvMainActivity.class).setup();
        AccountTesting.await(() -> !PreferencesUtil.getInstance().getString("token").equals(token));
        screen.pause().stop().destroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onAFirstStartTheHomePopWaitsForTheUsersIdentity() throws Exception {
        // The popup is stored in MMKV under home_popup before the screen starts; the popup shown
        // later must carry its 欢迎 title.
        HomeTipBean tip = new HomeTipBean("", "新版本上线", 1, "", 1, "欢迎");
        MMKVUtils.INSTANCE.encode("home_popup", new HomeTipsBean(tip, tip, null, null, null));
        // the identity answer comes after the update answer, as it did on slow first starts
        Field field = LocalBackend.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, LocalBackend.Handler> routes = (Map<String, LocalBackend.Handler>) field.get(backend);
        String path = "GET /api/mtv-ad/v1/android-log/get";
        LocalBackend.Handler identity = routes.get(path);
        CountDownLatch updated = new CountDownLatch(1);
        // The identity route waits up to 5 s on the latch and then lets the original handler
        // answer, so the identity answer comes after the update answer.
        routes.put(path, r -> {
            updated.await(5, TimeUnit.SECONDS);
            return identity.handle(r);
        });
        // A sticky ShowGuideEvent left by an earlier test would end the wait below at once.
        EventBus.getDefault().removeStickyEvent(ShowGuideEvent.class);
        try {
            ActivityController<TvMainActivity> screen = Robolectric.buildActivity(TvMainActivity.class).setup();
            AccountTesting.await(() -> EventBus.getDefault().getStickyEvent(ShowGuideEvent.class) != null);
            // ShowGuideEvent came first; only now is the identity answer let out.
            updated.countDown();
            Application app = RuntimeEnvironment.getApplication();
            // The popup has to appear once the identity answer is in, with the stored title.
            AccountTesting.await(() -> shadowOf(app).getLatestPopupWindow() != null);
            TextView title = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.title);
            assertEquals("欢迎", title.getText().toString());
            screen.pause().stop().destroy();
        } finally {
            // The original handler goes back even when an assertion fails.
            routes.put(path, identity);
        }
    }

    @Test
    public void theTvBusEngineServicesAreBoundForThePlayerAndReleased() {
        Application app = RuntimeEnvironment.getApplication();
        // the system's part: the services of the manifest, created and bound
        for (Class<? extends Service> cls : Arrays.asList(TvjServer.class, YunServer.class)) {
            // setPackage aims the intent at the app's own package; each service is created and its
            // binder registered with the shadow, so the screen's bindService receives it.
            Intent intent = new Intent(app, cls).setPackage(app.getPackageName());
            IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
        }
        ActivityController<TvMainActivity> main = Robolectric.buildActivity(TvMainActivity.class).setup();
        // Binding on start stores both binders in TvBusManager's static fields.
        assertNotNull(TvBusManager.tvjBinder);
        assertNotNull(TvBusManager.yunBinder);
        main.pause().stop().destroy();
        // Destroying the screen unbinds both connections.
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        TvBusManager.tvjBinder = TvBusManager.yunBinder = null; // static: none left for other tests
    }
}
