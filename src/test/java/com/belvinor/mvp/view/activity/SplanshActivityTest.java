/*
 * Tests the splash screen that the launcher intent opens: the user agreement dialog on a first
 * start, cancelling it, agreeing, and the direct start of a returning user. launch checks that the
 * launcher intent targets SplanshActivity and builds it; nextScreen then advances the main looper
 * in 20 ms steps until the app starts another activity or time runs out. tabName reads a bottom
 * tab's label from TvMainActivity and gives null for a hidden tab, so tests can see which tabs the
 * init config and adolescent mode leave. Tests that build TvMainActivity destroy it at the end.
 */
package com.belvinor.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.constant.Const;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.bean.TelevisionBlackBean;
import com.belvinor.mvp.bean.TelevisionBlackListBean;
import com.belvinor.mvp.view.activity.webview.PrivacyAgreementWebActivity;
import com.belvinor.mvp.view.dialog.UserAgreementDialog;
import com.commonlib.utils.PreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import backend.BackendState;
import backend.LocalBackend;

/** The start: the launcher intent, the agreement on first start, the flow on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplanshActivityTest {
    /**
     * Kept for the class so tests can read its reports and change its channel data.
     */
    private static LocalBackend backend;

    @BeforeClass
    public static void pointTheAppAtTheLocalBackend() {
        backend = LocalBackend.shared();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The splash as the launcher starts it. */
    private static SplanshActivity launch() {
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so this also checks
        // that SplanshActivity is the entry point.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplanshActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplanshActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the app starts another screen (null if none within the time). */
    private static Intent nextScreen(long millis) throws InterruptedException {
        // Real time bounds the loop; each pass sleeps 20 ms so background requests can answer,
        // then advances the main looper 20 ms so the splash's delayed posts run.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Started activities are recorded on the application shadow, so a start from any
            // context is caught.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static String tabName(TvMainActivity main, int id) {
        View tab = main.findViewById(id);
        // A hidden tab gives null, a visible one the text of its first TextView child; the tab
        // view is cast to ViewGroup.
        if (tab.getVisibility() != View.VISIBLE) {
            return null;
        }
        ViewGroup group = (ViewGroup) tab;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return ((TextView) group.getChildAt(i)).getText().toString();
            }
        }
        // An empty string, unlike null, still tells a visible tab without a TextView child.
        return "";
    }

    @Test
    public void firstStartShowsTheAgreementAndWaits() throws Exception {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On a first start UserAgreementDialog is up and the flow waits for a choice.
        assertTrue(dialog instanceof UserAgreementDialog && dialog.isShowing());
        TextView content = dialog.findViewById(R.id.user_agreement_content);
        assertTrue(content.getText().toString().contains("《用户协议》与《隐私协议》"));
        // No screen starts within 1.5 s while the dialog is up.
        assertNull(nextScreen(1500));
        // 《用户协议》 opens the agreement page
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // The first ClickableSpan is 《用户协议》; its click starts PrivacyAgreementWebActivity with a
        // CommonJumpBean under BANQUANERRORBEAN.
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(PrivacyAgreementWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(((CommonJumpBean) page.getSerializableExtra("BANQUANERRORBEAN")).getUrl().endsWith("/xieyi.html"));
    }

    @Test
    public void cancellingOnceShowsTheHintAndTwiceCloses() throws Exception {
        SplanshActivity splash = launch();
        View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.user_agreement_cancel);
        // The first cancel only shows the toast asking for consent.
        cancel.performClick();
        assertEquals("需要您的同意才能继续使用APP", ShadowToast.getTextOfLatestToast());
        // a second tap within 200 ms counts as the same tap
        cancel.performClick();
        assertFalse(splash.isFinishing());
        // Waiting 250 ms puts the third tap past the 200 ms window, so it counts as the second
        // cancel and the splash finishes.
        Thread.sleep(250);
        cancel.performClick();
        assertTrue(splash.isFinishing());
        // With true as the default, this passes whether the flag is unset or true: either way the
        // dialog returns on the next start.
        assertTrue(PreferencesUtil.getInstance().getBoolean("showUserAgreement", true));
    }

    @Test
    public void agreeingStoresTheChoiceReportsTheIdentityAndOpensTheMainScreenWithTheConfiguredTabs() throws Exception {
        SplanshActivity splash = launch();
        // Read before agreeing so it can be matched against the reports the backend collected.
        String device = CommonData.INSTANCE.request(app()).get("deviceIdentification");
        ShadowDialog.getLatestDialog().findViewById(R.id.user_agreement_agree).performClick();
        // Agreeing stores showUserAgreement as false, the value the returning-user tests set to
        // skip the dialog.
        assertFalse(PreferencesUtil.getInstance().getBoolean("showUserAgreement", true));

        // Up to 10 s for the init requests before the main screen starts.
        Intent main = nextScreen(10000);
        assertEquals(TvMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Looks for a report-action report from this device with action 1; |= keeps a match once
        // found even if later reports differ.
        boolean reported = false;
        for (BackendState.Report report : backend.state().reports("mtv-ad/v1/android-log/report-action")) {
            reported |= device.equals(report.device) && "1".equals(report.params.get("action"));
        }
        assertTrue(reported);

        // the stand-in's init config names the tabs television (电视), film library, recommend, short play and more
        ActivityController<TvMainActivity> screen = Robolectric.buildActivity(TvMainActivity.class, main).setup();
        TvMainActivity tvMain = screen.get();
        // Visible tabs give their labels; more must be visible though its text is not checked, and
        // the custom tab is hidden as the config does not name it.
        assertEquals("电视", tabName(tvMain, R.id.main_bottom_live));
        assertNotNull(tabName(tvMain, R.id.main_bottom_more));
        assertEquals("影视", tabName(tvMain, R.id.main_bottom_vod));
        assertEquals("短剧", tabName(tvMain, R.id.main_bottom_skin_short_play));
        assertNull(tabName(tvMain, R.id.main_bottom_custom));
        screen.pause().stop().destroy(); // its receivers and subscriptions are static: leave none
    }

    @Test
    public void returningUserGoesStraightOnWithTheProgrammeBlacklist() throws Exception {
        // Adds one blacklist entry for television 1 to the backend's channel data, so the splash
        // fetches and stores a non-empty list.
        JsonArray blacklist = backend.state().data("channels").getAsJsonArray("blacklist");
        JsonObject entry = new JsonObject();
        entry.addProperty("televisionId", 1);
        entry.addProperty("startTime", "2026-01-01 10:00:00");
        entry.addProperty("endTime", "2026-01-01 11:00:00");
        entry.addProperty("preview", "");
        blacklist.add(entry);
        try {
            // Marks the agreement as done, so the splash goes on without the dialog.
            PreferencesUtil.getInstance().putBoolean("showUserAgreement", false);
            launch();
            assertNull(ShadowDialog.getLatestDialog());
            Intent main = nextScreen(10000);
            assertEquals(TvMainActivity.class.getName(), main.getComponent().getClassName());
        } finally {
            // Removed in finally so later tests see the backend's own blacklist again.
            blacklist.remove(entry);
        }
        // the player reads the blacklist the splash stored
        TelevisionBlackBean stored = MMKV.defaultMMKV().decodeParcelable("local_program_blacklist", TelevisionBlackListBean.class).getDataList().get(0);
        // The stored list's first entry is the one added, matched by televisionId.
        assertEquals(1, stored.getTelevisionId());
    }

    @Test
    public void adolescentModeShowsOnlyTheLiveTab() throws Exception {
        PreferencesUtil.getInstance().putBoolean("showUserAgreement", false);
        // Adolescent mode is switched on before the splash starts.
        PreferencesUtil.getInstance().putBoolean(Const.ADOLESCENT_MODE, true);
        launch();
        Intent next = nextScreen(10000);
        // The expected screen follows the clock at the time of the check: at 23:00 the hour is at
        // least 22, so AdolescentModeActivity; at 12:00 it is TvMainActivity.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // at night (22:00 to 05:59) the mode asks for its password first
        Class<?> expected = hour >= 22 || hour < 6 ? AdolescentModeActivity.class : TvMainActivity.class;
        assertEquals(expected.getName(), next.getComponent().getClassName());

        // Built from a new Intent rather than the started one, since at night that one is for
        // AdolescentModeActivity.
        ActivityController<TvMainActivity> screen = Robolectric.buildActivity(TvMainActivity.class, new Intent(app(), TvMainActivity.class)).setup();
        assertEquals("电视", tabName(screen.get(), R.id.main_bottom_live));
        // With the mode on, the more tab is hidden and only the live tab shows.
        assertNull(tabName(screen.get(), R.id.main_bottom_more));
        screen.pause().stop().destroy();
    }
}
