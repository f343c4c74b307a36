/*
 * Tests the password dialog that guards the developer page, and what the page's debug switch
 * changes. logIn shows the dialog over a bare activity, submits a password and returns the
 * activity the host was asked to start, or null. The second test opens the page and turns debug
 * on. It loads a two-entry ad log, then checks that the sleep timer's second row now sends 15
 * seconds, in milliseconds, to its service.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.view.dialog.AdminLoginDialog;
import com.commonlib.utils.PreferencesUtil;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The developer page behind its password: the debug switch (short timers) and the ad log. */
@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {
    private static Intent logIn(Activity host, String password) {
        AdminLoginDialog dialog = new AdminLoginDialog(host);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.admin_pwd)).setText(password);
        dialog.findViewById(R.id.admin_confirm).performClick();
        // Null here means the dialog started nothing, which is how a refused password shows.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void wrongPasswordKeepsThePageShut() {
        assertNull(logIn(Robolectric.buildActivity(Activity.class).setup().get(), "admin"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugSwitchMakesTheSleepTimerCountSeconds() {
        Intent page = logIn(Robolectric.buildActivity(Activity.class).setup().get(), "ADMIN_PASSWORD");
        // A right password also stores admin_con as true. Default false means only a stored true
        // passes.
        assertTrue(PreferencesUtil.getInstance().getBoolean("admin_con", false));
        // Seeds the stored ad log that the get-log button reads; the list shows it as two rows.
        MMKV.defaultMMKV().encode("adLog", "splash:no ad;banner:no ad;");
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, page).setup().get();
        ((Switch) admin.findViewById(R.id.admin_debug_switch)).setChecked(true);
        admin.findViewById(R.id.admin_get_log).performClick();
        RecyclerView log = admin.findViewById(R.id.admin_log_recycler);
        assertEquals(2, log.getAdapter().getItemCount());

        TimeClosureActivity timer = Robolectric.buildActivity(TimeClosureActivity.class).setup().get();
        // layOut gives the recycler real child views. Row 1 is clicked, and with debug on its
        // extra is 15 * 1000 = 15000.
        layOut(timer.findViewById(R.id.time_closure_recycler)).getChildAt(1).performClick();
        // Runs any work queued by the click before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15 * 1000, shadowOf(timer.getApplication()).getNextStartedService().getIntExtra("minute", 0));
    }
}
