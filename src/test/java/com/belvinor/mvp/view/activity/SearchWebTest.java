/*
 * Drives the flow from SearchTvActivity's channel list to SearchWebActivity under Robolectric,
 * with LocalBackend answering the app's requests. pick builds the list screen, waits for its seven
 * rows, taps one and presses the search button, then returns the Intent that screen started.
 * sources builds SearchWebActivity from that Intent and waits until its line-count text is filled.
 * The tests then press the add button and check the toast, the activity result, the channel stored
 * through OnlineCustomImpl and the device's custom channels in the backend state.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.clickRow;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.db.ahibernate.dao.impl.OnlineCustomImpl;
import com.belvinor.mvp.bean.OnlineCustomBean;
import com.belvinor.mvp.bean.OnlineCustomModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

/** Searching a channel's sources on the web (SearchTvActivity, from the custom channels' "站外搜索") and adding them. */
@RunWith(RobolectricTestRunner.class)
public class SearchWebTest {
    /**
     * Set once for the class in backend(); the first test reads the device's custom channels from
     * its state.
     */
    private static LocalBackend backend;

    @BeforeClass
    public static void backend() {
        backend = LocalBackend.shared();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Picks the channel at the row in SearchTvActivity's list and presses the search button. */
    private static Intent pick(int row) throws Exception {
        // bindIntent(app()) is the Intent the screen is opened with, and setup() takes it through
        // create, start and resume so the list starts loading.
        SearchTvActivity list = Robolectric.buildActivity(SearchTvActivity.class, SearchTvActivity.Companion.bindIntent(app())).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The rows arrive from the backend, so the tap waits for all seven and the row index then
        // follows the backend's channel order, e.g. row 3 is 影视轮播 in the first test.
        waitFor(() -> rows.getAdapter().getItemCount() == 7);
        clickRow(rows, row);
        list.findViewById(R.id.custom_search_baidu).performClick();
        // getNextStartedActivity is null when the button started nothing.
        return shadowOf(list).getNextStartedActivity();
    }

    private static SearchWebActivity sources(Intent intent) throws Exception {
        SearchWebActivity web = Robolectric.buildActivity(SearchWebActivity.class, intent).setup().get();
        TextView count = web.findViewById(R.id.search_web_line_count);
        // The count text is empty until the sources are loaded, so a non-empty text marks the
        // screen as ready for the assertions.
        waitFor(() -> count.getText().length() > 0);
        return web;
    }

    @Test
    public void pickedChannelsSourcesAreAddedAsACustomChannel() throws Exception {
        // Row 3 is 影视轮播, whose search finds one line, the one added below.
        Intent next = pick(3);
        // The channel reaches the search screen as a Parcelable extra under the key onlineCustom.
        OnlineCustomBean bean = next.getParcelableExtra("onlineCustom");
        assertEquals("影视轮播", bean.getTelevisionName());
        SearchWebActivity web = sources(next);
        assertEquals("共找到1条线路", ((TextView) web.findViewById(R.id.search_web_line_count)).getText().toString());
        web.findViewById(R.id.search_web_add).performClick();
        // Adding finishes the screen, so the toast, result code and stored rows are checked only
        // after that.
        waitFor(web::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The stored channel's first source is the line that was shown, recognised by its URL
        // suffix.
        OnlineCustomModel stored = new OnlineCustomImpl(app()).findChannel("影视轮播");
        assertTrue(stored.getTelevisionSource().get(0).getUrl().endsWith("/stream/202-main.m3u8"));
        // The deviceIdentification the app sends with its requests keys the device in the backend
        // state, where channel 202 must now be in its custom list.
        String device = CommonData.INSTANCE.request(app()).get("deviceIdentification");
        assertTrue(backend.state().device(device).customChannels().contains(202));
    }

    @Test
    public void searchWithoutAPickedChannelOpensNothing() {
        // Built without bindIntent's Intent and with no row tapped, so the search button has no
        // channel to search for.
        SearchTvActivity list = Robolectric.buildActivity(SearchTvActivity.class).setup().get();
        list.findViewById(R.id.custom_search_baidu).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aChannelAddedBeforeIsOverwrittenOnlyWhenConfirmed() throws Exception {
        // A channel of the same name with no sources is stored first, so adding hits the duplicate
        // case.
        OnlineCustomModel old = new OnlineCustomModel();
        old.setTelevisionName("新闻一台");
        new OnlineCustomImpl(app()).insert(old);
        // Row 0 is 新闻一台, the name stored above.
        SearchWebActivity web = sources(pick(0));
        // two lines: the list shown (and added) leaves out the first
        assertEquals("添加全部(1)", ((TextView) web.findViewById(R.id.search_web_add)).getText().toString());
        web.findViewById(R.id.search_web_add).performClick();
        // The first press only asks: the stored channel still has no sources until the question is
        // confirmed.
        assertTrue(new OnlineCustomImpl(app()).findChannel("新闻一台").getTelevisionSource().isEmpty());
        // the question "存在重复添加频道,确定覆盖添加?" is up; confirm it
        TextView confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_confirm);
        // Confirming overwrites the stored channel and finishes the screen.
        confirm.performClick();
        waitFor(web::isFinishing);
        // The source written is the second line, 101-backup, since the first line is left out of
        // the list.
        assertTrue(new OnlineCustomImpl(app()).findChannel("新闻一台").getTelevisionSource().get(0).getUrl().endsWith("/stream/101-backup.m3u8"));
    }
}
