/*
 * Opens MorePushActivity against the shared local backend and waits for its grid to hold three
 * tiles. Tile 1 must start a screen whose CommonJumpBean carries a web URL. Tile 2 must start an
 * intent whose data is a market URI.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.clickRow;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.bean.CommonJumpBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;

/** The recommended-apps page: the backend's "recommend" menu, a tile opens its link. */
@RunWith(RobolectricTestRunner.class)
public class MorePushActivityTest {
    @BeforeClass
    public static void backend() {
        // Building the shared backend before any test makes it available before the first activity
        // is created.
        LocalBackend.shared();
    }

    @Test
    public void recommendedTilesOpenTheirLinks() throws Exception {
        MorePushActivity screen = Robolectric.buildActivity(MorePushActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.more_push_recyc);
        // The grid is filled asynchronously, so the test waits for the three tiles instead of
        // asserting at once.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        clickRow(grid, 1);
        assertEquals("电台", ((TextView) grid.getChildAt(1).findViewById(R.id.more_push_title)).getText().toString());
        Intent web = shadowOf(screen).getNextStartedActivity();
        // The URL travels inside a serialized CommonJumpBean under the extra key
        // "BANQUANERRORBEAN".
        assertEquals("https://apps.example/radio.html", ((CommonJumpBean) web.getSerializableExtra("BANQUANERRORBEAN")).getUrl());
        clickRow(grid, 2);
        // getNextStartedActivity takes each started intent off Robolectric's queue, so this one is
        // tile 2's, not tile 1's.
        assertEquals("market://details?id=com.belvinor", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
