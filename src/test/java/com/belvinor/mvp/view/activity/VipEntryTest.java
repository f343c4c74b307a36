package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belvinor.R;
import com.belvinor.utils.ClickFilter;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.LocalBackend;

/** MoreFragment's 去广告 follows payStatus of the main screen's update answer (UserCacheUtils.putUpdateBean). */
@RunWith(RobolectricTestRunner.class)
public class VipEntryTest {
    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    /** Opens the main screen with the backend answering payStatus, waits for the answer and shows 我的. */
    private static TvMainActivity more(int payStatus) throws Exception {
        JsonObject pay = LocalBackend.shared().state().data("app").getAsJsonObject("pay");
        pay.addProperty("payStatus", payStatus);
        try {
            TvMainActivity main = start(TvMainActivity.class);
            await(() -> prefs().getInt("update_updateFlag") == 2);
            // ClickFilter's last tap outlives the test before it (all tests share its class)
            Field last = ClickFilter.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
            click(main, R.id.main_bottom_more);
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
        assertEquals(1, prefs().getInt("payStatus"));
        assertEquals("用户0031", text(main, R.id.more_register_login)); // the signed-in user shows
        click(main, R.id.more_head_rlt);
        started(main, UserInfoActivity.class);
        View entry = main.findViewById(R.id.more_clear_adv);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        idle();
        started(main, VipPayActivity.class);
    }

    @Test
    public void payStatusZeroHidesIt() throws Exception {
        assertEquals(View.GONE, more(0).findViewById(R.id.more_clear_adv).getVisibility());
    }
}
