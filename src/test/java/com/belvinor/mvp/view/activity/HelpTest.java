/*
 * Drives the help screens under Robolectric against the backend that LocalBackend.shared()
 * returns: the common-problems list and its paged content, the use-function list read from MMKV,
 * the find-us and about pages, and the titled help pages. Each test builds an activity, taps a
 * view and reads the intent the shadow records as started. Where the next screen matters, the test
 * builds that activity from the same intent. The static helpers waitFor, layOut and clickRow are
 * imported by the other activity tests too, so a change to them changes every suite's waiting and
 * tapping.
 */
package com.belvinor.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvinor.R;
import com.belvinor.mvp.bean.CommonProblemBean;
import com.belvinor.mvp.bean.UseFunctionBean;
import com.belvinor.weiget.TvTitleBar;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.LocalBackend;

/** Common problems, the use-function help, the help pages and the about page. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @BeforeClass
    public static void backend() {
        // Obtained once before any test; the problem list below expects three rows from this
        // backend's data.
        LocalBackend.shared();
    }

    /**
     * Polls at most 250 times, each a 20 ms sleep followed by an idle of the main looper, so about
     * 5 s of sleep in all. The idle runs callbacks that background threads posted to the main
     * thread, which is how network results reach the views.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Re-checks once more after the loop, so a condition that became true on the last idle
        // still passes, while one that never held fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idles the main looper until the condition holds, for at most the time that the code awaited
     * gives itself (its client's timeouts), not a count of polls, which a busy machine outlasts.
     */
    public static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        // The deadline is fixed once: with millis 3000 and instant idles that is about 150 rounds,
        // and fewer when each idle takes time.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lays the list out (its rows become views). */
    static RecyclerView layOut(RecyclerView list) {
        // Measures exactly 1080 by 1920 pixels; without a measure and layout pass the list has no
        // child views and getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static void clickRow(RecyclerView list, int row) {
        // The row is a child index among the laid-out views; since layout starts at the top, it
        // equals the adapter position only for rows within the first 1920 pixels.
        layOut(list).getChildAt(row).performClick();
    }

    @Test
    public void problemListFromTheBackendOpensAProblemsPages() throws Exception {
        CommonProblemsActivity list = Robolectric.buildActivity(CommonProblemsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.common_problems_rv);
        // Waits until the three problems from the backend are bound before tapping the first.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        clickRow(rows, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        // The tapped problem travels in the "cpbean" extra; the content activity is then built
        // from this very intent, as the system would.
        CommonProblemBean problem = (CommonProblemBean) next.getSerializableExtra("cpbean");
        assertEquals("频道播放卡顿怎么办？", problem.getCp_title());

        CommonProblemsContentActivity content = Robolectric.buildActivity(CommonProblemsContentActivity.class, next).setup().get();
        ViewPager pager = content.findViewById(R.id.cp_content_vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Selects the second of three pages; the idle lets the pager instantiate it before its
        // views are read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = content.pageViews.get(1);
        assertEquals("在播放页点击线路，换一条线路再试。", ((TextView) page.findViewById(R.id.cp_page_content)).getText().toString());
        // The index label is the one-based page position over the page count, here 2 of 3.
        assertEquals("2/3", ((TextView) page.findViewById(R.id.cp_page_index)).getText().toString());
    }

    @Test
    public void problemPagesWithoutAProblemStayEmpty() {
        // An intent without the "cpbean" extra leaves the pager with no adapter at all, not an
        // empty one.
        CommonProblemsContentActivity content = Robolectric.buildActivity(CommonProblemsContentActivity.class, new Intent()).setup().get();
        assertNull(((ViewPager) content.findViewById(R.id.cp_content_vp)).getAdapter());
    }

    @Test
    public void useFunctionEntriesOpenTheirPageInTheBrowser() {
        // Stored under "use_function" before the activity is built, so setup reads it: one
        // operation entry and an empty second list, which the feedback-questions list shows as
        // zero rows.
        MMKV.defaultMMKV().encode("use_function", new UseFunctionBean(
                List.of(new UseFunctionBean.DateBean("如何投屏", "https://help.example/cast")), List.of()));
        MoreSecretScriptActivity help = Robolectric.buildActivity(MoreSecretScriptActivity.class).setup().get();
        RecyclerView operations = help.findViewById(R.id.more_secret_script_recycler);
        assertEquals(0, ((RecyclerView) help.findViewById(R.id.more_feedback_questions)).getAdapter().getItemCount());
        clickRow(operations, 0);
        Intent next = shadowOf(help).getNextStartedActivity();
        // The browser activity is checked by class name, and the page URL arrives in a
        // CommonJumpBean under the "BANQUANERRORBEAN" extra.
        assertEquals("com.belvinor.mvp.view.activity.ykbrowser.YKBrowser", next.getComponent().getClassName());
        assertEquals("https://help.example/cast",
                ((com.belvinor.mvp.bean.CommonJumpBean) next.getSerializableExtra("BANQUANERRORBEAN")).getUrl());
    }

    @Test
    public void findUsOpensTheAboutPageWithNameAndVersion() {
        FindWeActivity findUs = Robolectric.buildActivity(FindWeActivity.class).setup().get();
        findUs.findViewById(R.id.find_we_about).performClick();
        Intent next = shadowOf(findUs).getNextStartedActivity();
        // Built from the intent the about row started, so the name and version come from that
        // path.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("电视直播", ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("版本:1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void helpPagesShowTheirTitleAndCloseOnBack() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        TvTitleBar bar = help.findViewById(R.id.help_title_bar);
        assertEquals("自定义节目源帮助", bar.getTvTitleText());
        // The title bar's return icon finishes the activity rather than starting another.
        bar.getIvReturn().performClick();
        assertTrue(help.isFinishing());
        UsingHelpActivity cast = Robolectric.buildActivity(UsingHelpActivity.class).setup().get();
        assertEquals("投屏说明", ((TvTitleBar) cast.findViewById(R.id.using_help_titleBar)).getTvTitleText());
    }
}
