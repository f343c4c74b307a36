/*
 * Tests run VisitHistoryActivity over history saved through UserMsgUtils.saveLastPlay. The watch
 * helper stores a minimal channel with a given time, and rows reads what the list adapter holds.
 * Assertions cover ordering under a day header row, edit-mode selection and deletion, reopening a
 * channel in the player, and reloading when the page returns. The list holds header rows as well
 * as channels, so two channels from today give three rows.
 */
package com.belvinor.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.adapter.PlayHistoryAdapter;
import com.belvinor.mvp.bean.HistoryBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.utils.UserMsgUtils;
import com.belvinor.weiget.TvTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisitHistoryTest {

    /**
     * Saves a channel whose name and code are both code, with an empty icon, the "nocolumn" column
     * code and the given modification time. The first test shows that an empty code is not stored.
     */
    private static void watch(String code, long time) {
        TvModel tv = new TvModel();
        tv.name = code;
        tv.code = code;
        tv.icon = "";
        tv.setColumnFileCode("nocolumn");
        tv.setModifyTime(time);
        UserMsgUtils.getInstance().saveLastPlay(tv, 0, 0);
    }

    @SuppressWarnings("unchecked")
    private static List<HistoryBean> rows(VisitHistoryActivity a) {
        RecyclerView rv = a.findViewById(R.id.history_list_rv);
        return (List<HistoryBean>) (List<?>) ((PlayHistoryAdapter) rv.getAdapter()).getData();
    }

    @Test
    public void watchedChannelsNewestFirstThenDeleteAll() {
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now); // the framework's clock (DateUtils.isToday) to the app's
        watch("older", now - 60000);
        watch("newer", now);
        watch("", now); // no code: never saved
        VisitHistoryActivity a = Robolectric.buildActivity(VisitHistoryActivity.class).setup().get();
        List<HistoryBean> rows = rows(a);
        // One header row then two channels, newest first: "newer" at now sorts above "older" at
        // now - 60000.
        assertEquals(3, rows.size());
        assertEquals("今天", rows.get(0).getTimeContent());
        assertEquals("newer", rows.get(1).getTvModel().getCode());
        assertEquals("older", rows.get(2).getTvModel().getCode());

        TvTitleBar title = a.findViewById(R.id.history_title);
        // The title bar's right button toggles edit mode; in edit mode, row clicks select instead
        // of opening.
        title.getTvRight().performClick();
        a.findViewById(R.id.history_delete_ll).performClick(); // nothing selected: nothing deleted
        assertEquals(3, rows(a).size());
        a.findViewById(R.id.history_all_check_ll).performClick();
        // Select-all counts only channel rows, so the label shows 2, not 3.
        assertEquals("删除(2)", ((TextView) a.findViewById(R.id.history_delete_tv)).getText().toString());
        a.findViewById(R.id.history_delete_ll).performClick();
        // Deleting clears the stored history, not only the adapter's list.
        assertEquals(0, UserMsgUtils.getInstance().getHistoryPlay().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.history_list_empty_rl).getVisibility());
    }

    @Test
    public void aWatchedChannelOpensInThePlayerAgain() throws Exception {
        // Reuses LivePlayerActivityTest's backend and channel list, so the saved channel is one
        // the player can resolve.
        LivePlayerActivityTest.backend();
        TvModel news = LivePlayerActivityTest.channels("list_1").get(0);
        news.setModifyTime(System.currentTimeMillis());
        UserMsgUtils.getInstance().saveLastPlay(news, 0, 0);
        VisitHistoryActivity a = Robolectric.buildActivity(VisitHistoryActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.history_list_rv);
        PlayHistoryAdapter adapter = (PlayHistoryAdapter) rv.getAdapter();
        // Position 1 because position 0 is the day header row.
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 1);
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the saved TvModel as the parcelable extra "model".
        assertEquals("news1", ((TvModel) player.getParcelableExtra("model")).getCode());
    }

    @Test
    public void deleteOneThenOpenOfflineChannelTellsUser() {
        long now = System.currentTimeMillis();
        // "a" is older, so the rows are header, "b", "a".
        watch("a", now - 1000);
        watch("b", now);
        VisitHistoryActivity a = Robolectric.buildActivity(VisitHistoryActivity.class).setup().get();
        TvTitleBar title = a.findViewById(R.id.history_title);
        RecyclerView rv = a.findViewById(R.id.history_list_rv);
        PlayHistoryAdapter adapter = (PlayHistoryAdapter) rv.getAdapter();
        title.getTvRight().performClick();
        // In edit mode this selects "b" rather than opening it, so the delete below leaves only
        // "a".
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 1);
        a.findViewById(R.id.history_delete_ll).performClick();
        assertEquals("a", UserMsgUtils.getInstance().getHistoryPlay().get(0).getTvModel().getCode());
        assertEquals(1, UserMsgUtils.getInstance().getHistoryPlay().size());

        title.getTvRight().performClick();
        // Leaving edit mode makes the same click open "a" (now at position 1). It has no live
        // channel behind it, so the offline toast is expected.
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 1);
        // Runs posted work so the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前频道已失效下线,请等待重新上线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelWatchedWhileTheListWasEmptyShowsOnReturn() {
        ActivityController<VisitHistoryActivity> c = Robolectric.buildActivity(VisitHistoryActivity.class).setup();
        VisitHistoryActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.history_list_empty_rl).getVisibility());
        // Stopping and then restarting makes history saved while the page was hidden reach the
        // list on return.
        c.pause().stop();
        watch("later", System.currentTimeMillis());
        c.restart().resume();
        // Two rows: the day header plus "later".
        assertEquals(2, rows(a).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.history_list_refresh).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.history_list_empty_rl).getVisibility());
    }
}
