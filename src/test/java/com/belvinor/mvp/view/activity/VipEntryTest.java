/*
 * Checks the 去广告 entry and the VIP time on MoreFragment's page against the shared LocalBackend.
 * more sets the backend's payStatus, opens TvMainActivity, waits for update_updateFlag 2 in prefs,
 * taps the 我的 tab and sets payStatus back to 0 in finally. The VIP-time test hosts MoreFragment in
 * RecommendFeedTest.Host instead of the main screen and compares the stored time with the one the
 * backend sends.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belvinor.R;
import com.belvinor.mvp.view.fragment.MoreFragment;
import com.belvinor.mvp.view.fragment.RecommendFeedTest;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.LocalBackend;

/** MoreFragment's 去广告 follows payStatus of the main screen's update answer (UserCacheUtils.putUpdateBean); its VIP time, the user's detail. */
@RunWith(RobolectricTestRunner.class)
public class VipEntryTest {
    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    /** Opens the main screen with the backend answering payStatus, waits for the answer and shows 我的. */
    private static TvMainActivity more(int payStatus) throws Exception {
        JsonObject pay = LocalBackend.shared().state().data("app").getAsJsonObject("pay");
        // Set in the backend data only for this start; finally returns it to 0 even if the wait
        // fails.
        pay.addProperty("payStatus", payStatus);
        try {
            TvMainActivity main = start(TvMainActivity.class);
            // update_updateFlag 2 marks that the update answer is stored, so payStatus is in prefs
            // before the tab is tapped.
            await(() -> prefs().getInt("update_updateFlag") == 2);
            // Clears the last tap so one left by an earlier test does not filter this click.
            forgetLastTap();
            click(main, R.id.main_bottom_more);
            // One second of looper time for the page switch to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return main;
        } finally {
            pay.addProperty("payStatus", 0);
        }
    }

    @Test
    public void payStatusOneShowsTheEntryWhichOpensTheVipPage() throws Exception {
        signIn("13700000031");
        TvMainActivity main = more(1);
        // payStatus 1 from the backend has reached prefs.
        assertEquals(1, prefs().getInt("payStatus"));
        assertEquals("用户0031", text(main, R.id.more_register_login)); // the signed-in user shows
        // Tapping the header of a signed-in user opens UserInfoActivity.
        click(main, R.id.more_head_rlt);
        started(main, UserInfoActivity.class);
        View entry = main.findViewById(R.id.more_clear_adv);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        idle();
        started(main, VipPayActivity.class);
    }

    @Test
    public void theMorePageShowsTheVipStateTheBackendHasNow() {
        signIn("13700000032");
        prefs().putInt("vipStatus", 1); // a VIP time stored before, which has ended since
        prefs().putString("vipExpiresTime", "2020-01-01 00:00:00");
        ActivityController<RecommendFeedTest.Host> host = Robolectric.buildActivity(RecommendFeedTest.Host.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
        // The stored, expired time shows first, before the backend answers.
        assertEquals("免广告:2020-01-01 00:00:00到期", text(host.get(), R.id.more_vip_time));
        // The backend's current detail sets vipStatus 0, which hides the time.
        await(() -> prefs().getInt("vipStatus") == 0);
        assertEquals(View.GONE, host.get().findViewById(R.id.more_vip_time).getVisibility());
        host.pause().stop().destroy();
    }

    @Test
    public void payStatusZeroHidesIt() throws Exception {
        // With payStatus 0 the entry stays hidden.
        assertEquals(View.GONE, more(0).findViewById(R.id.more_clear_adv).getVisibility());
    }
}
