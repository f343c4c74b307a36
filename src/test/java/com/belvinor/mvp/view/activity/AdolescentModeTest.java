/*
 * Walks adolescent mode through its screens: turning it on with a password entered twice, turning
 * it off, refusing a wrong password, asking for the password once watch time runs out, and the
 * forgotten-password page. Each test gets a new ANDROID_ID, so the backend stores each password
 * under its own device. Each test also registers a launcher activity, so the restart after a mode
 * change can be resolved. Digits are typed through the screen's key pad by type. turnOn is reused
 * as the setup step for the off, wrong-password and timer tests.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.clickRow;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.constant.Const;
import com.belvinor.mvp.view.pop.AdolescentModePop;
import com.belvinor.service.TimerService;
import com.belvinor.utils.Md5Utils;
import com.commonlib.utils.PreferencesUtil;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.SettingsPaths;

/** Adolescent mode: password set to turn it on, entered to go on watching or to turn it off, found again. */
@RunWith(RobolectricTestRunner.class)
public class AdolescentModeTest {
    /**
     * Shared backend, read to confirm the password it stored for the device.
     */
    private static LocalBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        backend = LocalBackend.shared();
    }

    @Before
    public void device() {
        // nanoTime makes the device id different for each test in the run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "adolescent-" + System.nanoTime());
        // the app's launcher (the splash screen), which a change of mode restarts
        ComponentName splash = new ComponentName(app, "com.belvinor.mvp.view.activity.SplanshActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(splash);
        // Registers the splash as a MAIN/LAUNCHER activity, since turnOn checks that the splash is
        // started after the mode changes.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(splash, launcher);
    }

    /** Types the digits on the password screen's key pad (row 10 is 0). */
    static void type(AdolescentModePassword screen, String digits) {
        RecyclerView pad = screen.findViewById(R.id.recyclerview);
        for (char c : digits.toCharArray()) {
            // Maps each digit to a pad row: '1' to '9' become rows 0 to 8, and '0' becomes row 10.
            // For example, "2580" clicks rows 1, 4, 7 and 10.
            clickRow(pad, c == '0' ? 10 : c - '1');
        }
        // Advances the main looper 400 ms, so work posted with a delay after the last digit runs
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the mode page's button opens, started as that page starts it. */
    private AdolescentModePassword passwordFrom(ModeType mode) {
        // Starts the mode page in the requested mode. The password screen is then built from the
        // intent that the page's operate button fires.
        Intent start = new Intent(app, AdolescentModeActivity.class).putExtra(AdolescentModeActivity.PARAM_MODE_TYPE, mode);
        AdolescentModeActivity page = Robolectric.buildActivity(AdolescentModeActivity.class, start).setup().get();
        page.findViewById(R.id.operate).performClick();
        return Robolectric.buildActivity(AdolescentModePassword.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    private void turnOn(String password) throws Exception {
        AdolescentModePassword create = passwordFrom(ModeType.OPEN);
        assertEquals("输入密码", text(create, R.id.state));
        type(create, password);
        assertEquals("确认密码", text(create, R.id.state));
        type(create, password);
        // Polls until the screen finishes, and only then reads the activity it started.
        waitFor(create::isFinishing);
        assertEquals("com.belvinor.mvp.view.activity.SplanshActivity",
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourDigitPasswordTurnsTheModeOn() throws Exception {
        PreferencesUtil.getInstance().putBoolean(Const.OPEN_ADOLESCENT_MODE, true);
        // the main screen's prompt opens the mode page
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The pop-up's open button starts the mode page. The next lines check that it was started
        // in OPEN mode.
        new AdolescentModePop(main, "首页").getContentView().findViewById(R.id.open).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ModeType.OPEN, page.getSerializableExtra(AdolescentModeActivity.PARAM_MODE_TYPE));

        turnOn("2580");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false));
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The backend holds the MD5 of the password, stored under this device's ANDROID_ID.
        assertEquals(Md5Utils.MD5("2580"), SettingsPaths.youthPassword(backend.state(), device));
        // the main screen then keeps the live tab alone
        TvMainActivity tv = Robolectric.buildActivity(TvMainActivity.class).setup().get();
        assertEquals(View.GONE, tv.findViewById(R.id.main_bottom_more).getVisibility());
        assertEquals(View.VISIBLE, tv.findViewById(R.id.main_bottom_live).getVisibility());
    }

    @Test
    public void differentSecondEntryIsAskedAgain() {
        AdolescentModePassword create = passwordFrom(ModeType.OPEN);
        type(create, "1234");
        // The second entry differs from the first, so the screen stays on the confirm step and the
        // mode stays off.
        type(create, "4321");
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("确认密码", text(create, R.id.state));
        assertFalse(PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false));
    }

    @Test
    public void rightPasswordTurnsTheModeOff() throws Exception {
        turnOn("1357");
        AdolescentModePassword close = passwordFrom(ModeType.CLOSE);
        assertEquals("验证密码", text(close, R.id.state));
        type(close, "1357");
        waitFor(close::isFinishing);
        assertEquals("已关闭青少年模式", ShadowToast.getTextOfLatestToast());
        // The default is true, so a missing key would fail this check; the flag must be stored as
        // false.
        assertFalse(PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, true));
    }

    @Test
    public void wrongPasswordIsToldAndNothingChanges() throws Exception {
        turnOn("1357");
        AdolescentModePassword close = passwordFrom(ModeType.CLOSE);
        type(close, "7531");
        // Waits for the toast rather than asserting at once. The screen must then still be open.
        waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(close.isFinishing());
        // The default is false, so only a stored true passes: the mode is still on.
        assertTrue(PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false));
    }

    @Test
    public void watchTimeUsedUpAsksForThePasswordToGoOn() throws Exception {
        turnOn("8642");
        Robolectric.buildActivity(AdolescentModeActivity.class).setup();
        MMKV.defaultMMKV().encode("debug_con", true);
        // Starts one unit below 40. The wait below expects the running service to raise it to 40,
        // and the service then starts the verify screen.
        PreferencesUtil.getInstance().putInt(Const.ADOLESCENT_MODE_TIME, 39);
        ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class,
                new Intent().putExtra("type", TimerService.RUN)).create().startCommand(0, 1);
        waitFor(() -> PreferencesUtil.getInstance().getInt(Const.ADOLESCENT_MODE_TIME, 0) == 40);
        timer.destroy();
        // The verify screen is started from the application, not from an activity, so the app's
        // shadow is read.
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(PageType.VERIFY, verify.getSerializableExtra(AdolescentModePassword.PARAMS_PAGE_TYPE));

        AdolescentModePassword screen = Robolectric.buildActivity(AdolescentModePassword.class, verify).setup().get();
        type(screen, "8642");
        waitFor(screen::isFinishing);
        // A right password resets the used time to 0. The default of -1 makes a missing key fail.
        assertEquals(0, PreferencesUtil.getInstance().getInt(Const.ADOLESCENT_MODE_TIME, -1));
        // After verification the timer service is started again.
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordPageGivesTheDeviceToQuote() {
        AdolescentModePassword close = passwordFrom(ModeType.CLOSE);
        close.findViewById(R.id.find).performClick();
        AdolescentModeFindPassword find = Robolectric.buildActivity(AdolescentModeFindPassword.class,
                shadowOf(close).getNextStartedActivity()).setup().get();
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The page shows this device's ANDROID_ID, which the copy button puts on the clipboard.
        assertEquals(device, text(find, R.id.device));
        find.findViewById(R.id.device_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(device, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
