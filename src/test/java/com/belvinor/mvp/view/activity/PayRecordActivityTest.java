/*
 * Drives PayRecordActivity under Robolectric against the shared LocalBackend. Each test signs in a
 * new user, seeds that user's orders through VipStore on the backend's state, then opens the
 * screen and checks the list, paging and empty view. open() builds the activity and pumps the main
 * looper until the progress bar is gone, so every assertion after it runs on loaded data. The
 * paging tests rely on a page size of 10, so eleven orders give one full page plus a last page of
 * one.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvinor.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.LocalBackend;
import backend.VipStore;

/** Pay records (VipPayActivity's "充值记录", no extras): the signed-in user's orders from the backend. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest {
    /**
     * Static, so LocalBackend.shared() is fetched once per class and reused by every test.
     */
    private static LocalBackend backend;
    private int userId;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.shared();
    }

    /** Signed in as a new user of the backend, with the token where a login leaves it. */
    @Before
    public void signIn() {
        // A fresh user for each test keeps each test's orders apart, so counts such as 2 or 11 see
        // only the orders placed in that test.
        userId = AccountTesting.signInNewUser();
    }

    private static PayRecordActivity open() throws InterruptedException {
        PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        // Polls up to 300 times at 20 ms, about six seconds, idling the main looper each round so
        // the load's posted results reach the UI; the assertion after the loop fails the test if
        // loading never ends.
        for (int i = 0; i < 300 && records.progressBar.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, records.progressBar.getVisibility());
        return records;
    }

    /**
     * Reads a TextView from a row that is already laid out; getChildAt returns null for rows that
     * are not, so callers measure and lay out the list first.
     */
    private static String text(PayRecordActivity records, int row, int id) {
        return ((TextView) records.recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersOrdersNewestFirstWithTheirStates() throws Exception {
        VipStore store = VipStore.of(backend.state());
        store.placeOrder(userId, store.good(1));
        // The second order is for good 3 and is marked paid, so newest-first puts it in row 0 with
        // the paid status and its price.
        store.placeOrder(userId, store.good(3)).payStatus = 1; // paid as only a test can: no billing here
        PayRecordActivity records = open();
        // Without an explicit measure and layout the RecyclerView has no child views for text() to
        // read.
        records.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        records.recyclerView.layout(0, 0, 1000, 1000);
        assertEquals(2, records.adapter.getData().size());
        assertEquals("年卡", text(records, 0, R.id.pay_record_item_content));
        assertEquals("128", text(records, 0, R.id.pay_record_item_price));
        assertEquals("支付成功", text(records, 0, R.id.pay_record_item_price_status));
        assertEquals("支付失败", text(records, 1, R.id.pay_record_item_price_status));
        assertEquals(View.GONE, records.emptyView.getVisibility());
    }

    @Test
    public void theNextPageLoadsAndPullingToRefreshShowsTheFirstPageOnce() throws Exception {
        VipStore store = VipStore.of(backend.state());
        for (int i = 0; i < 11; i++) store.placeOrder(userId, store.good(1)); // a page (pageSize 10) and one more
        PayRecordActivity records = open();
        // Triggers the load-more module directly instead of scrolling to the list's end.
        records.adapter.getLoadMoreModule().loadMoreToLoading();
        // 11 is the first page of 10 plus the single order on the second page.
        waitFor(() -> records.adapter.getData().size() == 11);
        store.placeOrder(userId, store.good(3));
        records.refreshLayout.autoRefresh();
        // The new good-3 order is the newest, so its name in row 0 shows the refresh has replaced
        // the data; the size check then proves only the first page of 10 is kept, not 12 appended.
        waitFor(() -> "年卡".equals(records.adapter.getData().get(0).getGoodName()));
        assertEquals(10, records.adapter.getData().size());
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyView() throws Exception {
        assertEquals(View.VISIBLE, open().emptyView.getVisibility());
    }

    @Test
    public void afterTheLastPageAPullToRefreshPagesAgain() throws Exception {
        VipStore store = VipStore.of(backend.state());
        for (int i = 0; i < 11; i++) store.placeOrder(userId, store.good(1)); // a page (pageSize 10) and one more
        PayRecordActivity records = open();
        HelpTest.layOut(records.recyclerView); // the list's end shows, the next (last) page loads
        waitFor(() -> records.adapter.getData().size() == 11);
        store.placeOrder(userId, store.good(3));
        records.refreshLayout.autoRefresh();
        waitFor(() -> "年卡".equals(records.adapter.getData().get(0).getGoodName()));
        HelpTest.layOut(records.recyclerView);
        // 12 is the refreshed first page of 10 plus two from the second page, so paging works
        // again after an earlier page had ended the list.
        waitFor(() -> records.adapter.getData().size() == 12);
    }
}
