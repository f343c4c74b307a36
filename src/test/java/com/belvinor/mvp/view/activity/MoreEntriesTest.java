package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.belvinor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.LocalBackend;

/** The 我的 tab's entries to sign-in, favourites and reminders (the latter behind the calendar permission). */
@RunWith(RobolectricTestRunner.class)
public class MoreEntriesTest {
    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    @Test
    public void favouritesAndRemindersAreReachedFromTheMoreTab() throws Exception {
        ActivityController<TvMainActivity> screen = Robolectric.buildActivity(TvMainActivity.class).setup();
        TvMainActivity main = screen.get();
        await(() -> prefs().getInt("update_updateFlag") == 2);
        click(main, R.id.main_bottom_more);
        click(main, R.id.more_collect);
        started(main, CollectActivity.class);

        click(main, R.id.more_reservation); // no calendar permission: it is asked for
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Thread.sleep(2100); // the entry takes one tap in two seconds
        click(main, R.id.more_reservation);
        started(main, ReservationActivity.class);
        screen.pause().stop().destroy(); // its receivers and subscriptions are static: leave none
    }

    @Test
    public void aTapOnTheHeaderTextOpensTheSignInScreen() throws Exception {
        ActivityController<TvMainActivity> screen = Robolectric.buildActivity(TvMainActivity.class).setup();
        TvMainActivity main = screen.get();
        await(() -> prefs().getInt("update_updateFlag") == 2);
        forgetLastTap(); // a tap of the test before would filter this one
        click(main, R.id.main_bottom_more);

        // a finger on 注册/登录 taps the nearest view around it that takes taps
        View tapped = main.findViewById(R.id.more_register_login);
        while (tapped != null && !tapped.isClickable()) {
            tapped = tapped.getParent() instanceof View ? (View) tapped.getParent() : null;
        }
        assertNotNull(tapped);
        tapped.performClick();
        idle();
        started(main, LoginActivity.class);
        screen.pause().stop().destroy();
    }
}
