/*
 * Opens the programme guide for a channel built in the test, jumps to the day labelled yesterday,
 * and checks the programmes returned by the local backend and what a click on a past one starts.
 * open() fills a TvModel, starts the guide with it, waits for the day pager's adapter, then clicks
 * day row 6. page() gets the fragment for the pager's current item so its list can be read. A
 * second test starts from the home screen to check that a live row's guide button passes that
 * row's index. A third checks that an unknown channel shows the no-guide text instead of a list.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.clickRow;
import static com.belvinor.mvp.view.activity.HelpTest.layOut;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvinor.R;
import com.belvinor.mvp.bean.TvModel;
import com.commonlib.utils.PreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;

/** A channel's programme guide (NewYuGaoActivity) as the live list opens it: days, programmes, playback. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    /**
     * Only the channel's id and code differ between tests. 101/news1 has a guide in the local
     * backend; 999/nope does not.
     */
    private static NewYuGaoActivity open(int id, String code) throws Exception {
        TvModel tv = new TvModel();
        tv.televisionId = id;
        tv.code = code;
        tv.name = "新闻一台";
        tv.setColumnFileCode("list_1");
        tv.setSourceCodes(new ArrayList<>(List.of(code + "-main")));
        tv.setSourceUrls(new ArrayList<>(List.of("")));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewYuGaoActivity.class)
                .putExtra("model", (Parcelable) tv).putExtra("className", "直播_预告").putExtra("currentTvIndex", 0);
        NewYuGaoActivity guide = Robolectric.buildActivity(NewYuGaoActivity.class, i).setup().get();
        ViewPager pager = guide.findViewById(R.id.new_yugao_pager);
        // Waits until the pager has an adapter before clicking a day, because the day click moves
        // the pager to that day's page.
        waitFor(() -> pager.getAdapter() != null);
        // The test below confirms this row is labelled yesterday and that clicking it moves the
        // pager to item 6.
        clickRow(guide.findViewById(R.id.new_yugao_days), 6); // 昨天
        return guide;
    }

    private static View page(NewYuGaoActivity guide) {
        ViewPager pager = guide.findViewById(R.id.new_yugao_pager);
        // Asks the adapter for the fragment at the current item and returns its view, which holds
        // that day's programme list.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return f.getView();
    }

    @Test
    public void yesterdaysProgrammesShowAndOnePlaysBack() throws Exception {
        NewYuGaoActivity guide = open(101, "news1");
        RecyclerView days = layOut(guide.findViewById(R.id.new_yugao_days));
        // There are twelve day rows, with yesterday at index 6.
        assertEquals(12, days.getAdapter().getItemCount());
        assertEquals("昨天", ((TextView) days.getChildAt(6).findViewById(R.id.yugao_time_item_content)).getText().toString());
        assertEquals(6, ((ViewPager) guide.findViewById(R.id.new_yugao_pager)).getCurrentItem());
        RecyclerView list = page(guide).findViewById(R.id.main_list_jmyg);
        // Yesterday has five programmes. The fourth, at 19:00, has passed, so its state reads as
        // playback.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        layOut(list);
        assertEquals("19:00", ((TextView) list.getChildAt(3).findViewById(R.id.yugao_item_time)).getText().toString());
        assertEquals("回看", ((TextView) list.getChildAt(3).findViewById(R.id.yugao_item_player_state)).getText().toString());

        clickRow(list, 3);
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent player = shadowOf(guide).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("playback", player.getStringExtra("playerType"));
        // The string is two 14-digit timestamps joined by ';', an 8-digit date followed by a time.
        // The range runs from 19:00:00 to 22:00:00.
        assertTrue(player.getStringExtra("playBackStr").matches("\\d{8}190000;\\d{8}220000"));
        TvModel played = player.getParcelableExtra("model");
        assertEquals(2, played.getSourceUrls().size()); // the back lines
        // Source codes are cleared for playback, leaving only the two playback URLs.
        assertEquals(null, played.getSourceCodes());
    }

    @Test
    public void theLiveListsGuideButtonPassesTheChannelsRow() throws Exception {
        // Reuses the live-player test's backend setup and list_1 channels so the home screen has
        // rows to show.
        LivePlayerActivityTest.backend();
        LivePlayerActivityTest.channels("list_1");
        PreferencesUtil.getInstance().putBoolean("user_agrees_to_privacy_policy", true); // a returning user
        ActivityController<TvMainActivity> home = Robolectric.buildActivity(TvMainActivity.class).setup();
        TvMainActivity main = home.get();
        // The live list exists only after the home screen has loaded, and it needs more than one
        // row so that row 1 exists.
        waitFor(() -> main.findViewById(R.id.live_list_rv) != null && ((RecyclerView) main.findViewById(R.id.live_list_rv)).getAdapter().getItemCount() > 1);
        layOut(main.findViewById(R.id.live_list_rv)).getChildAt(1).findViewById(R.id.live_list_item_yugao).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        // The home screen is paused, stopped and destroyed once its started intent has been taken.
        home.pause().stop().destroy();
        assertEquals(NewYuGaoActivity.class.getName(), guide.getComponent().getClassName());
        // The extra's default is 0, so a missing extra cannot satisfy the expected 1.
        assertEquals(1, guide.getIntExtra("currentTvIndex", 0));
    }

    @Test
    public void aChannelTheServiceDoesNotKnowShowsNoGuide() throws Exception {
        NewYuGaoActivity guide = open(999, "nope");
        // Waiting until the list is gone waits for the backend's answer. Then the no-guide text
        // must be visible in its place.
        waitFor(() -> page(guide).findViewById(R.id.main_list_jmyg).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page(guide).findViewById(R.id.main_text_noyugao).getVisibility());
    }
}
