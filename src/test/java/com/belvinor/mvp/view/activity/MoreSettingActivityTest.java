/*
 * Tests of MoreSettingActivity against the shared LocalBackend, whose state some tests edit in
 * place. Each test builds a fresh screen with open(). The switch test reads the values back from
 * PreferencesUtil and from a second screen. The update tests add a version 2 release with
 * offerVersion2 and take it out again in finally. The programme tests seed MMKV with one list
 * entry, then check the stored version and the unpacked file. The last tests check which screen an
 * entry starts.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.belvinor.R;
import com.belvinor.mvp.bean.television.FileInfoBean;
import com.belvinor.mvp.view.dialog.UpdateDialog;
import com.belvinor.mvp.view.fragment.CopyRightFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.LocalBackend;
import backend.SettingsPaths;

/** The settings screen: its switches, the update check, the programme update and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {
    /**
     * Kept so the tests can edit state() and build URLs from rootUrl().
     */
    private static LocalBackend backend;

    @BeforeClass
    public static void backend() {
        backend = LocalBackend.shared();
    }

    /**
     * setup() takes the activity through its start-up lifecycle, so its views and click handlers
     * are ready when it is returned.
     */
    private static MoreSettingActivity open() {
        return Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
    }

    /**
     * The id must name a SwitchCompat, or the cast throws ClassCastException.
     */
    private static boolean checked(MoreSettingActivity s, int id) {
        return ((SwitchCompat) s.findViewById(id)).isChecked();
    }

    @Test
    public void switchesAreStoredAndShownAgain() {
        // A system scale of 1.3 makes "follow the system font" visible: a page shows 1.3 while the
        // switch is on and 1.0 once it is off.
        RuntimeEnvironment.setFontScale(1.3f);
        assertEquals(1.3f, pageFontScale(), 0);
        MoreSettingActivity settings = open();
        assertTrue(checked(settings, R.id.more_check_font));
        settings.findViewById(R.id.more_check_sdhp).performClick();
        settings.findViewById(R.id.more_check_wifi).performClick();
        // Turning the font switch off stores font_following_system as false, so the page opened at
        // the end gets scale 1 instead of 1.3.
        settings.findViewById(R.id.more_check_font).performClick();
        assertTrue(PreferencesUtil.getInstance().getBoolean("play_sdhp", false));
        assertTrue(PreferencesUtil.getInstance().getBoolean("notifyWifi", false));
        assertFalse(PreferencesUtil.getInstance().getBoolean("font_following_system", true));
        // A second screen reads the stored values, which shows they outlive the first screen.
        MoreSettingActivity again = open();
        assertTrue(checked(again, R.id.more_check_sdhp) && checked(again, R.id.more_check_wifi));
        assertFalse(checked(again, R.id.more_check_font));
        assertEquals(1f, pageFontScale(), 0);
    }

    /** The font scale of a page (a fragment of the app) opened now. */
    private static float pageFontScale() {
        // commitNow attaches the fragment synchronously, so any font-scale change made while it
        // attaches is already in the configuration read next.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CopyRightFragment.Companion.newInstance("")).commitNow();
        return page.getResources().getConfiguration().fontScale;
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        open().findViewById(R.id.more_setting_check_update).performClick();
        // The update check is asynchronous; the expected toast includes the version name 1.0.
        waitFor(() -> "您已是最新版本1.0".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionIsDownloadedButAForeignPackageIsNotInstalled() throws Exception {
        JsonArray releases = backend.state().data("app").getAsJsonArray("releases");
        // The release is added to the backend's shared array. The finally block must take it out
        // again, or later tests such as sameVersionIsUpToDate would be offered version 2.
        JsonObject release = offerVersion2(releases);
        release.addProperty("updateLog", "频道更全");
        try {
            MoreSettingActivity settings = open();
            settings.findViewById(R.id.more_setting_check_update).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("2.0", ((TextView) update.findViewById(R.id.tv_app_version_code)).getText().toString());
            assertEquals("频道更全", ((TextView) update.findViewById(R.id.id_tv_fragment_update_updateInfo)).getText().toString());
            // Starting the download is expected to show the progress row at once.
            update.findViewById(R.id.tv_update_immediately).performClick();
            assertEquals(View.VISIBLE, update.findViewById(R.id.id_iv_fragment_update_ll).getVisibility());
            // The test waits until the backend's record of downloads names the apk.
            waitFor(() -> SettingsPaths.downloads(backend.state()).contains("com.belvinor-2.apk"));
            File apk = new File(settings.getExternalCacheDir(), "com.belvinor-2.apk");
            // The downloaded file in the external cache must disappear, and no activity, such as
            // an installer, may start.
            waitFor(() -> !apk.exists());
            assertNull(shadowOf(settings).getNextStartedActivity());
        } finally {
            releases.remove(release);
        }
    }

    @Test
    public void aFailedUpdateDownloadBringsTheButtonsBack() throws Exception {
        JsonArray releases = backend.state().data("app").getAsJsonArray("releases");
        JsonObject release = offerVersion2(releases);
        try {
            open().findViewById(R.id.more_setting_check_update).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            // Taking the release out before the click makes the download fail. The remove in
            // finally then finds nothing and just returns false.
            releases.remove(release); // the package is gone from the server: the download gets 404
            update.findViewById(R.id.tv_update_immediately).performClick();
            waitFor(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the download buttons are back and the progress row is hidden.
            assertEquals(View.VISIBLE, update.findViewById(R.id.show_download_btn_ll).getVisibility());
            assertEquals(View.GONE, update.findViewById(R.id.id_iv_fragment_update_ll).getVisibility());
        } finally {
            releases.remove(release);
        }
    }

    @Test
    public void newerProgrammeListsAreFetchedAndUnpacked() throws Exception {
        MMKV mmkv = MMKV.defaultMMKV();
        // The "television" key holds the list names, each followed by ';'. "television_list_1"
        // holds that list's FileInfoBean, which points at an archive served by the backend.
        mmkv.encode("television", "list_1;");
        mmkv.encode("television_list_1", new FileInfoBean("list_1", 1, backend.rootUrl() + "files/list_1.zip", 2));
        MoreSettingActivity settings = open();
        settings.findViewById(R.id.settings_layout_update_program).performClick();
        waitFor(() -> "节目数据已更新...".equals(ShadowToast.getTextOfLatestToast()));
        // The update stores version 2 for the list and unpacks list_1.json under files/television.
        assertEquals(2, mmkv.decodeInt("television_list_1_versionNo", 0));
        assertTrue(new File(settings.getFilesDir(), "television/list_1.json").exists());
    }

    @Test
    public void aProgrammeListThatIsNoArchiveKeepsItsOldVersion() throws Exception {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("television", "list_1;");
        // The URL points at the backend's area/ip path, which per the test name is no archive. The
        // toast still appears, but the stored version stays at the default 0.
        mmkv.encode("television_list_1", new FileInfoBean("list_1", 1, backend.rootUrl() + "area/ip", 2));
        open().findViewById(R.id.settings_layout_update_program).performClick();
        waitFor(() -> "节目数据已更新...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mmkv.decodeInt("television_list_1_versionNo", 0));
    }

    @Test
    public void sleepTimerEntryAsksForTheOverlayPermissionFirst() {
        MoreSettingActivity settings = open();
        settings.findViewById(R.id.settings_layout_time_closure).performClick();
        // Without the overlay permission a hint dialog appears and no screen starts.
        assertEquals("为了定时关闭时间结束时提示您，需要开启悬浮窗权限",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_hint_dialog_content)).getText().toString());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // With canDrawOverlays reporting true, a fresh screen goes straight to
        // TimeClosureActivity, and the marker dot on the entry is hidden.
        ShadowSettings.setCanDrawOverlays(true);
        settings = open();
        settings.findViewById(R.id.settings_layout_time_closure).performClick();
        assertEquals(TimeClosureActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, settings.findViewById(R.id.more_setting_time_closure_point).getVisibility());
    }

    @Test
    public void adolescentAndPrivacyEntriesOpenTheirPages() {
        MoreSettingActivity settings = open();
        settings.findViewById(R.id.more_setting_adolescent).performClick();
        Intent mode = shadowOf(settings).getNextStartedActivity();
        // The adolescent entry passes ModeType.OPEN under PARAM_MODE_TYPE.
        assertEquals(ModeType.OPEN, mode.getSerializableExtra(AdolescentModeActivity.PARAM_MODE_TYPE));
        settings.findViewById(R.id.more_setting_privacy_settings).performClick();
        assertEquals(PrivacySettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Adds release 2.0, a copy of the first release, to the backend's list and returns it. */
    private static JsonObject offerVersion2(JsonArray releases) {
        // deepCopy keeps the new release from sharing objects with release 0, so setting the
        // version fields below leaves the original unchanged.
        JsonObject release = releases.get(0).getAsJsonObject().deepCopy();
        release.addProperty("versionNo", 2);
        release.addProperty("versionName", "2.0");
        // Appending leaves release 0 first, which is what the next call copies.
        releases.add(release);
        return release;
    }
}
