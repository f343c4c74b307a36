/*
 * Drives RecommendFragment inside a small back-handling host against the shared LocalBackend and
 * checks the short-video feed end to end. It checks the first page of four videos, starting at the
 * requested id. It checks a second page of four appended by load-more, the toast the works link
 * shows when WeChat is not installed, and the watch report the backend records once the host
 * pauses. A second test checks that the share sheet, a child fragment of the feed page, is gone
 * after the activity is recreated. A third points the API base at a closed port, so the
 * full-screen player fails its load, yet back must still finish it with RESULT_OK.
 */
package com.belvinor.mvp.view.fragment;

import static com.belvinor.mvp.view.fragment.FilmLibraryTest.laidOut;
import static com.belvinor.mvp.view.fragment.FilmLibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.interfaces.BackHandledInterface;
import com.belvinor.mvp.adapter.RecommendAdapter;
import com.belvinor.mvp.view.activity.RecommendActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendState;
import backend.LocalBackend;

/** The recommend tab's short-video feed: pages of videos, watch reports, and the works link without WeChat. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {
    /**
     * Kept from the class setup so the first test can read the reports the backend has recorded.
     */
    private static LocalBackend backend;

    /** The main screen's part for the tab: it hosts back-handling fragments. */
    public static class Host extends FragmentActivity implements BackHandledInterface {
        /**
         * The empty body ignores whichever fragment registers itself; the host only has to
         * implement the interface for the fragment to attach.
         */
        @Override
        public void setSelectedFragment(BackHandledFragment selectedFragment) {
        }
    }

    @BeforeClass
    public static void backend() {
        backend = LocalBackend.shared();
    }

    @Test
    public void feedPagesThroughVideosAndReportsTheWatch() throws Exception {
        TvMainApplication.initWxApi(); // as the splash screen does
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RecommendFragment.Companion.newInstance("sv-2")).commitNow();
        RecyclerView feed = host.get().findViewById(R.id.recyclerview);
        RecommendAdapter adapter = (RecommendAdapter) feed.getAdapter();
        // waitFor polls until the asynchronous response fills the adapter; four is the first
        // page's size for this id, and item 0 must be the id the fragment was created with.
        waitFor(() -> adapter.getData().size() == 4);
        assertEquals("sv-2", adapter.getItem(0).getDataBean().getUuid());

        // Triggers load-more directly instead of scrolling; the next page of four is appended, so
        // index 4 is the first video of the new page.
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getData().size() == 8);
        assertEquals("sv-6", adapter.getItem(4).getDataBean().getUuid());

        // The first row must be laid out before it exists as a child; its bottom bar opens the
        // works link, which here can only show the install prompt.
        laidOut(feed).getChildAt(0).findViewById(R.id.linear_bottom).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // Pausing the host is what the test expects to send the watch report to the backend.
        host.pause();
        // Only the last report is checked, because the backend state is shared and other tests may
        // have added reports to the same endpoint.
        waitFor(() -> !backend.state().reports("mtv-platform/v1/report/watch-short-video-log").isEmpty());
        List<BackendState.Report> reports = backend.state().reports("mtv-platform/v1/report/watch-short-video-log");
        assertTrue(reports.get(reports.size() - 1).params.get("shortVideoId").startsWith("sv-"));
        assertEquals(1, reports.get(reports.size() - 1).status);
    }

    @Test
    public void theShareSheetClosesWhenTheScreenTurns() throws Exception {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RecommendFragment.Companion.newInstance("sv-3")).commitNow();
        RecyclerView feed = screen.get().findViewById(R.id.recyclerview);
        waitFor(() -> feed.getAdapter().getItemCount() > 0);
        // Opening the share action adds exactly one child fragment to the feed page once the main
        // looper has run its pending work.
        laidOut(feed).getChildAt(0).findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = screen.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, page.getChildFragmentManager().getFragments().size());
        // recreate() rebuilds the activity as a screen turn would; the restored feed page must
        // come back with no child fragments, so the sheet does not reopen.
        page = screen.recreate().get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(page.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aKeyAfterTheFullScreenVideosFailedToLoadReturnsToTheFeed() {
        // Kept so the finally block restores the real base right after setup and later tests still
        // reach the local backend.
        String base = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:1/"); // nothing listens: the request fails
        RecommendActivity full;
        try {
            full = Robolectric.buildActivity(RecommendActivity.class,
                    RecommendActivity.Companion.intent(RuntimeEnvironment.getApplication(), 0, "sv-2")).setup().get();
        } finally {
            System.setProperty("api.base.url", base);
        }
        // Back after the failed load must still finish the activity and hand RESULT_OK to its
        // caller.
        full.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(full.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
    }
}
