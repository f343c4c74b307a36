package com.belvinor.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.belvinor.R;
import com.belvinor.mvp.view.fragment.CustomActivityFragment;
import com.belvinor.mvp.view.fragment.FunshionFragment;
import com.belvinor.mvp.view.fragment.LiveFragment;
import com.belvinor.mvp.view.fragment.MoreFragment;
import com.belvinor.mvp.view.fragment.RecommendFragment;
import com.belvinor.mvp.view.fragment.ShortPlayFragment;
import com.commonlib.utils.PreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.LocalBackend;

/** The main screen's bottom tabs, as the stand-in's init config names them. */
@RunWith(RobolectricTestRunner.class)
public class TvMainActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void pointTheAppAtTheLocalBackend() {
        backend = LocalBackend.shared();
    }

    private static JsonObject tab(String code, String name, String jumpUrl) {
        JsonObject tab = new JsonObject();
        tab.addProperty("code", code);
        tab.addProperty("name", name);
        tab.addProperty("icon", "");
        tab.addProperty("jumpUrl", jumpUrl);
        return tab;
    }

    @Test
    public void tappingEachBottomTabShowsItsPage() throws Exception {
        JsonArray tabs = backend.state().data("app").getAsJsonArray("tabs");
        JsonArray shipped = tabs.deepCopy();
        tabs.add(tab("film_library", "影视", ""));
        tabs.add(tab("recommend", "推荐", ""));
        tabs.add(tab("short_play", "短剧", ""));
        tabs.add(tab("epidemic_situation", "活动", backend.rootUrl() + "activity"));
        TvMainActivity main;
        try {
            Application app = RuntimeEnvironment.getApplication();
            PreferencesUtil.getInstance().putBoolean("showUserAgreement", false);
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(SplanshActivity.class, launcher).setup();
            Intent next = null;
            for (int i = 0; i < 500 && next == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                next = shadowOf(app).getNextStartedActivity();
            }
            main = Robolectric.buildActivity(TvMainActivity.class, next).setup().get();
        } finally {
            backend.state().data("app").add("tabs", shipped);
        }
        Object[][] pages = {
                {R.id.main_bottom_vod, FunshionFragment.class},
                {R.id.main_bottom_video, RecommendFragment.class},
                {R.id.main_bottom_skin_short_play, ShortPlayFragment.class},
                {R.id.main_bottom_custom, CustomActivityFragment.class},
                {R.id.main_bottom_more, MoreFragment.class},
                {R.id.main_bottom_live, LiveFragment.class},
        };
        for (Object[] page : pages) {
            // taps closer than ClickFilter's interval count as one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            main.findViewById((Integer) page[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.fragmentList.get(main.mainViewPager.getCurrentItem());
            assertEquals(page[1], shown.getClass());
            assertTrue(shown.isResumed());
        }
    }
}
