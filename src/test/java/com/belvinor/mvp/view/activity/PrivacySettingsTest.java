/*
 * Opens PrivacySettingsActivity under Robolectric to check two things. The
 * personalised-recommendation switch must be written to PreferencesUtil and read back by a new
 * screen. Each permission row must show whether its permission is granted and open the matching
 * system settings page.
 */
package com.belvinor.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.belvinor.R;
import com.commonlib.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Privacy settings: the personalised-recommendation switch and the permission rows. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static PrivacySettingsActivity open() {
        // A new activity on each call, so a second open() reads the stored preference afresh.
        return Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
    }

    private static String state(PrivacySettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void personalisedRecommendationSwitchIsStored() {
        SwitchCompat individuation = open().findViewById(R.id.settings_individuation);
        individuation.performClick();
        // The default of true makes the assertion fail if the key was never written, not only if
        // it holds true.
        assertFalse(PreferencesUtil.getInstance().getBoolean("individuation", true));
        assertFalse(((SwitchCompat) open().findViewById(R.id.settings_individuation)).isChecked());
    }

    @Test
    public void permissionRowsShowWhatIsGrantedAndOpenTheSystemPage() {
        // Storage and overlay are granted while calendar and location are not, so the rows split
        // between the two labels.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        PrivacySettingsActivity screen = open();
        assertEquals("已开启", state(screen, R.id.storage_state));
        assertEquals("已开启", state(screen, R.id.float_state));
        assertEquals("去设置", state(screen, R.id.calendar_state));
        assertEquals("去设置", state(screen, R.id.local_state));

        // The calendar row opens the app's details settings, whereas the overlay row opens the
        // overlay permission page.
        screen.findViewById(R.id.calendar_layout).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.float_layout).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
