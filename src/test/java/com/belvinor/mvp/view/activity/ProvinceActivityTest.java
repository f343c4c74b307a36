/*
 * Opens ProvinceActivity the way the area list does, through Companion.startActivity from a host
 * activity, and waits for its grid to hold three provinces from the backend. Choosing an allowed
 * row must store the province in PreferencesUtil, post a ProvinceUpdate on EventBus and finish the
 * screen. The test collects those posts through its own @Subscribe method, registered only in that
 * test. Row 2 is refused, so nothing is stored and the screen stays open.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.clickRow;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.eventbus.ProvinceUpdate;
import com.commonlib.utils.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;

/** Choosing the province of the area column's live list. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceActivityTest {
    /**
     * Filled by onProvince only while this test instance is registered on EventBus.
     */
    private final List<String> updates = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    @Subscribe
    public void onProvince(ProvinceUpdate update) {
        updates.add(update.getProvince());
    }

    /** Opened as the area list's "select province" opens it: column 3, file code list_3. */
    private ProvinceActivity open() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent the host started is captured and used to build the province screen, so its
        // extras are exactly the ones the app sets.
        ProvinceActivity.Companion.startActivity(list, 3, "list_3");
        ProvinceActivity screen = Robolectric.buildActivity(ProvinceActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView grid = screen.findViewById(R.id.province_recyclerview);
        // Waits for the three provinces to load asynchronously before rows are clicked.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        return screen;
    }

    @Test
    public void chosenProvinceIsStoredAndAnnounced() throws Exception {
        EventBus.getDefault().register(this);
        ProvinceActivity screen = open();
        assertEquals("北京", ((TextView) screen.findViewById(R.id.province_current)).getText().toString());
        clickRow(screen.findViewById(R.id.province_recyclerview), 1);
        assertEquals("上海", PreferencesUtil.getInstance().getString("bd_local_province", ""));
        assertEquals(List.of("上海"), updates);
        assertTrue(screen.isFinishing());
        // Unregistered so this test instance is not left on the default EventBus.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void provinceWithoutCopyrightIsNotChosen() throws Exception {
        ProvinceActivity screen = open();
        clickRow(screen.findViewById(R.id.province_recyclerview), 2);
        // The default equals the current province, so this passes whether the key is unset or
        // still holds that province.
        assertEquals("北京", PreferencesUtil.getInstance().getString("bd_local_province", "北京"));
        assertFalse(screen.isFinishing());
    }
}
