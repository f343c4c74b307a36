package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.AccountTesting.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.belvinor.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;

/** MoreFragment's 去广告 follows payStatus of the main screen's update answer (UserCacheUtils.putUpdateBean). */
@RunWith(RobolectricTestRunner.class)
public class VipEntryTest {
    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    /** Opens the main screen with the backend answering payStatus, waits for the answer and shows 我的. */
    private static TvMainActivity more(int payStatus) {
        JsonObject pay = LocalBackend.shared().state().data("app").getAsJsonObject("pay");
        pay.addProperty("payStatus", payStatus);
        try {
            TvMainActivity main = start(TvMainActivity.class);
            await(() -> prefs().getInt("update_updateFlag") == 2);
            click(main, R.id.main_bottom_more);
            return main;
        } finally {
            pay.addProperty("payStatus", 0);
        }
    }

    @Test
    public void payStatusOneShowsTheEntryWhichOpensTheVipPage() {
        signIn("13700000031");
        TvMainActivity main = more(1);
        assertEquals(1, prefs().getInt("payStatus"));
        View entry = main.findViewById(R.id.more_clear_adv);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        idle();
        started(main, VipPayActivity.class);
    }

    @Test
    public void payStatusZeroHidesIt() {
        assertEquals(View.GONE, more(0).findViewById(R.id.more_clear_adv).getVisibility());
    }
}
