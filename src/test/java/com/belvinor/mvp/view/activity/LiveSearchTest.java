/*
 * Covers live search under Robolectric against the shared local backend. Opening the search screen
 * waits for at least two hot words; a search types the words, taps the button and waits until that
 * button reads 取消 before laying out the results. Results are read by child row, and the saved
 * words are checked through SearchHistoryImpl. The "search_switch" preference decides whether the
 * live tab shows the entry, and the MMKV "to_player" flag decides whether a result opens the
 * player or the programme guide; the last test sets that flag back to false.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.clickRow;
import static com.belvinor.mvp.view.activity.HelpTest.layOut;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.db.ahibernate.dao.impl.SearchHistoryImpl;
import com.belvinor.mvp.adapter.LiveSearchResultAdapter;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.view.fragment.LiveFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.commonlib.utils.PreferencesUtil;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import backend.LocalBackend;

/** Live search (LiveSearchActivity, its entry on the live tab): hot words, a query's channels and programmes, the search history, opening a result. */
@RunWith(RobolectricTestRunner.class)
public class LiveSearchTest {
    /**
     * Set once in the class setup; the empty-query test counts this backend's search reports.
     */
    private static LocalBackend backend;

    @BeforeClass
    public static void backend() {
        backend = LocalBackend.shared();
    }

    private static LiveSearchActivity open() throws Exception {
        LiveSearchActivity search = Robolectric.buildActivity(LiveSearchActivity.class).setup().get();
        RecyclerView hot = search.findViewById(R.id.rv_list);
        // The hot-word list fills only after its request completes, so tests wait for it before
        // reading or searching.
        waitFor(() -> hot.getAdapter().getItemCount() >= 2);
        return search;
    }

    /** Types the words and presses the search button; waits for the first page. */
    private static RecyclerView search(LiveSearchActivity search, String words) throws Exception {
        ((EditText) search.findViewById(R.id.et_live_search)).setText(words);
        search.findViewById(R.id.live_btn_search).performClick();
        RecyclerView results = search.findViewById(R.id.rv_live_search_result);
        // The button's text changing marks the first result page as shown; the results are then
        // laid out so rows exist as child views.
        waitFor(() -> ((TextView) search.findViewById(R.id.live_btn_search)).getText().toString().equals("取消"));
        return layOut(results);
    }

    private static String text(RecyclerView list, int row, int id) {
        // Rows are child indexes of a list already laid out by the caller.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void theLiveTabShowsTheSearchEntryWhenTheSwitchIsOn() {
        for (boolean on : new boolean[]{false, true}) {
            // Runs once with the switch off and once on, each time adding a fresh LiveFragment to
            // a plain host activity.
            PreferencesUtil.getInstance().putBoolean("search_switch", on);
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveFragment()).commitNow();
            View entry = host.get().findViewById(R.id.live_search);
            assertEquals(on ? View.VISIBLE : View.GONE, entry.getVisibility());
            if (on) {
                entry.performClick();
                // The entry starts the search activity on the host, so the shadow records it
                // there.
                Intent started = shadowOf(host.get()).getNextStartedActivity();
                assertEquals(LiveSearchActivity.class.getName(), started.getComponent().getClassName());
            }
            host.pause().stop().destroy(); // the live tab's bus subscription is static: leave none
        }
    }

    @Test
    public void hotWordsShowAndAQueryListsChannelsThenProgrammes() throws Exception {
        LiveSearchActivity search = open();
        assertEquals("新闻一台", text(layOut(search.findViewById(R.id.rv_list)), 0, R.id.item_recommend_name));
        RecyclerView results = search(search, "新闻");
        // Four results for the query: channels come first, then programmes, each programme row
        // showing its start time and title.
        assertEquals(4, ((LiveSearchResultAdapter) results.getAdapter()).getData().size());
        assertEquals("新闻一台", text(results, 0, R.id.live_list_item_title));
        assertEquals("体育一台", text(results, 1, R.id.live_list_item_title));
        assertEquals("20:00 体育新闻", text(results, 1, R.id.live_list_item_content));
        assertEquals(View.GONE, search.findViewById(R.id.ll_recommend_search).getVisibility());
        // The query is written to the search history as soon as it is searched.
        assertEquals("新闻", new SearchHistoryImpl(search).getAllData().get(0).getName());
    }

    @Test
    public void searchedWordsAreKeptInTheHistoryUntilCleared() throws Exception {
        LiveSearchActivity search = open();
        search(search, "都市");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With results shown the same button goes back to the history view instead of closing.
        search.findViewById(R.id.live_btn_search).performClick(); // back from the results
        TextView word = (TextView) ((android.view.ViewGroup) search.findViewById(R.id.search_history_flowlayout)).getChildAt(0);
        assertEquals("都市", word.getText().toString());
        search.findViewById(R.id.search_history_delete_iv).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());
        assertTrue(new SearchHistoryImpl(search).getAllData().isEmpty());
        // the backend counts searched words among the hot words; a word fills the box
        LiveSearchActivity again = open();
        RecyclerView hot = layOut(again.findViewById(R.id.rv_list));
        BaseQuickAdapter<?, ?> words = (BaseQuickAdapter<?, ?>) hot.getAdapter();
        // Taps every row whose text matches, and the search box ends up holding that word.
        for (int i = 0; i < words.getData().size(); i++) {
            if (text(hot, i, R.id.item_recommend_name).equals("都市")) {
                clickRow(hot, i);
            }
        }
        assertEquals("都市", ((EditText) again.findViewById(R.id.et_live_search)).getText().toString());
    }

    @Test
    public void anEmptyQueryAsksForAChannelNameAndTheButtonCloses() throws Exception {
        LiveSearchActivity search = open();
        int searches = backend.state().reports("mtv-television/v1/television/search").size();
        ((EditText) search.findViewById(R.id.et_live_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query only shows the toast; the unchanged report count shows no search request
        // reached the backend.
        assertEquals("请输入频道名称", ShadowToast.getTextOfLatestToast());
        assertEquals(searches, backend.state().reports("mtv-television/v1/television/search").size());
        // With no results shown, the button closes the activity.
        search.findViewById(R.id.live_btn_search).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aResultOpensThePlayerOnceItsChannelPackageIsThere() throws Exception {
        LiveSearchActivity search = open();
        RecyclerView results = search(search, "新闻一台");
        clickRow(results, 0);
        // Without the column's channel package on disk the tap ends in a toast and no activity
        // starts.
        waitFor(() -> "当前频道无法播放，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(search).getNextStartedActivity());
        // the start path's channel package of the column (ModelPares reads files/television/<fileCode>.json)
        File pkg = new File(search.getFilesDir(), "television/" + backend.state().column(1).get("fileCode").getAsString() + ".json");
        pkg.getParentFile().mkdirs();
        Files.write(pkg.toPath(), "[{\"name\":\"新闻一台\",\"code\":\"news1\",\"classificationName\":\"新闻\"}]".getBytes(StandardCharsets.UTF_8));
        clickRow(results, 0);
        Intent player = shadowOf(search).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the resolved channel as the "model" parcelable extra.
        assertEquals("新闻一台", ((TvModel) player.getParcelableExtra("model")).getName());
        // with "to_player" set, a result opens the channel's programme guide instead
        MMKV.defaultMMKV().encode("to_player", true);
        LiveSearchActivity again = open();
        clickRow(search(again, "新闻一台"), 0);
        Intent guide = shadowOf(again).getNextStartedActivity();
        // Set back to false before the assertion, so a failing check does not leave the flag on
        // for later tests.
        MMKV.defaultMMKV().encode("to_player", false);
        assertEquals(NewYuGaoActivity.class.getName(), guide.getComponent().getClassName());
    }
}
