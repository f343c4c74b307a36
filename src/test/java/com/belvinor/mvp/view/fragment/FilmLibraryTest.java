/*
 * One test follows a film from a theme's list in FunShionHomeFragment into VodPlayerActivity. It
 * checks the history row DBUtils keeps, the watch report the backend gets when the player is
 * destroyed, the "my_film_library" column, and reopening the player with no film given. The other
 * enters through a VodSchemaActivity deep link with a film id the backend does not know. waitFor
 * and laidOut are public static so other test classes reuse them.
 */
package com.belvinor.mvp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.constant.Const;
import com.belvinor.mvp.bean.MovieColumnBean;
import com.belvinor.mvp.bean.Theme;
import com.belvinor.mvp.bean.VodHistory;
import com.belvinor.mvp.view.activity.VodPlayerActivity;
import com.belvinor.mvp.view.activity.VodSchemaActivity;
import com.belvinor.utils.DBUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendState;
import backend.LocalBackend;

/** Film library: a theme's films, a film's details and episodes in the VOD player, its history and watch report. */
@RunWith(RobolectricTestRunner.class)
public class FilmLibraryTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void backend() {
        backend = LocalBackend.shared();
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 seconds, idling the main looper each time so posted
     * callbacks run. The final assert makes a timeout fail instead of passing silently.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A manual measure and layout at 1080x1920 gives the RecyclerView child views to click; the
     * list is returned for chaining.
     */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void filmOfAThemePlaysItsEpisodesKeepsHistoryAndReportsTheWatch() throws Exception {
        // Set before any report is built, so the watch report uses a known key.
        Const.REPORT_KEY = "local-report-key";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Column 3, "series", with a single theme 31; the fragment lists that theme's films, one
        // of them here.
        MovieColumnBean series = new MovieColumnBean(null, "series", 3, "电视剧", List.of(new Theme(31, "都市")));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FunShionHomeFragment.getInstance(series)).commitNow();
        // commitNow creates the view, but the film list fills later, so both its presence and its
        // count are awaited.
        waitFor(() -> host.findViewById(R.id.funshion_channel_list) != null
                && ((RecyclerView) host.findViewById(R.id.funshion_channel_list)).getAdapter().getItemCount() == 1);
        RecyclerView films = host.findViewById(R.id.funshion_channel_list);
        laidOut(films).getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // The only film in theme 31 has id 502.
        assertEquals(502, open.getIntExtra("filmLibraryId", 0));

        ActivityController<VodPlayerActivity> controller = Robolectric.buildActivity(VodPlayerActivity.class, open).setup();
        VodPlayerActivity player = controller.get();
        RecyclerView episodes = player.findViewById(R.id.vod_player_episodes);
        waitFor(() -> episodes.getAdapter().getItemCount() == 3);
        assertEquals("城市之光", ((TextView) player.findViewById(R.id.vod_player_title)).getText().toString());
        // Opening the player alone writes a history row for the film at episode position 0.
        VodHistory history = DBUtils.INSTANCE.query(502);
        assertEquals("城市之光", history.getTitle());
        assertEquals(0, history.getPosition());

        // Child 2 is the third episode; its index 2 is stored as the history position.
        laidOut(episodes).getChildAt(2).performClick();
        assertEquals(2, DBUtils.INSTANCE.query(502).getPosition());
        assertTrue(laidOut(episodes).getChildAt(2).findViewById(R.id.item_player_episode_title).isSelected());

        // Destroying the player sends the watch report: film 502, column 3, status 1.
        controller.pause().stop().destroy();
        waitFor(() -> !backend.state().reports("mtv-platform/v2/report/watch-vod-log").isEmpty());
        List<BackendState.Report> reports = backend.state().reports("mtv-platform/v2/report/watch-vod-log");
        // The last report is used because the backend keeps those of earlier runs.
        BackendState.Report report = reports.get(reports.size() - 1);
        assertEquals("502", report.params.get("filmLibraryId"));
        assertEquals("3", report.params.get("columnId"));
        assertEquals(1, report.status);

        // The film library's own column lists it; a tap opens it again.
        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The "my_film_library" column has no themes and lists the history rows instead.
        MovieColumnBean library = new MovieColumnBean(null, "my_film_library", 1, "我的影库", null);
        mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FunShionHomeFragment.getInstance(library)).commitNow();
        RecyclerView watched = mine.findViewById(R.id.vod_history_recycler);
        assertEquals("城市之光", ((TextView) laidOut(watched).getChildAt(0).findViewById(R.id.item_vod_history_title)).getText().toString());
        watched.getChildAt(0).performClick();
        // Reopening from history passes theme 31, the one the film was watched under.
        assertEquals(31, shadowOf(mine).getNextStartedActivity().getIntExtra("themeId", 0));

        // Opened again without a film (the playback notification): the last film, at its episode.
        VodPlayerActivity again = Robolectric.buildActivity(VodPlayerActivity.class).setup().get();
        // With no film in the intent, the player falls back to the latest history: film 502 at
        // episode 2.
        RecyclerView againEpisodes = again.findViewById(R.id.vod_player_episodes);
        waitFor(() -> againEpisodes.getAdapter().getItemCount() == 3);
        assertTrue(laidOut(againEpisodes).getChildAt(2).findViewById(R.id.item_player_episode_title).isSelected());
    }

    @Test
    public void vodLinkOpensThePlayerAndAnUnknownFilmShowsNoData() throws Exception {
        // The link carries videoId 999 and channelId 31, which arrive as filmLibraryId and
        // themeId.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://sjdsvod/player?videoId=999&channelId=31&position=0"));
        VodSchemaActivity schema = Robolectric.buildActivity(VodSchemaActivity.class, link).setup().get();
        Intent open = shadowOf(schema).getNextStartedActivity();
        assertEquals(999, open.getIntExtra("filmLibraryId", 0));
        assertEquals(31, open.getIntExtra("themeId", 0));

        VodPlayerActivity player = Robolectric.buildActivity(VodPlayerActivity.class, open).setup().get();
        View noData = player.findViewById(R.id.vod_player_no_data);
        // An unknown film ends in the no-data view with no episodes.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) player.findViewById(R.id.vod_player_episodes)).getAdapter().getItemCount());
        // No history row is written for a film that failed to load.
        assertNull(DBUtils.INSTANCE.query(999));
    }
}
