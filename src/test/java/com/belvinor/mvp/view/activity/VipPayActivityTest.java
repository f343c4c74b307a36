/*
 * Tests run VipPayActivity under Robolectric against the in-process LocalBackend, with a freshly
 * signed-in user for each test. They check the page's views, the intents it starts, its dialogs,
 * toasts and preferences, and the orders and reports the backend recorded. The helpers must run in
 * order: pay places an order and captures the pay page's intent, then returnAndAnswer opens that
 * page, backs out and answers the hint, leaving the result dialog showing. Conditions that depend
 * on backend replies are polled with waitFor rather than asserted at once.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.view.dialog.PayHintDialog;
import com.belvinor.mvp.view.dialog.PayResultDialog;
import com.commonlib.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendState;
import backend.LocalBackend;
import backend.VipStore;

/** The VIP page: prices, an order paid through the pay page (unpaid here), sign-in. */
@RunWith(RobolectricTestRunner.class)
public class VipPayActivityTest {
    /**
     * Set once for the class. Each test scopes its order lookups by userId, so orders left by
     * earlier tests do not count.
     */
    private static LocalBackend backend;
    /**
     * Id of the user signed in for the current test; every VipStore lookup below uses it.
     */
    private int userId;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.shared();
    }

    /** Signed in as a new user of the backend, with the token where a login leaves it. */
    @Before
    public void signIn() {
        userId = AccountTesting.signInNewUser();
    }

    /**
     * Measuring and laying out at an exact 1000x1000 gives the RecyclerView bound view holders.
     * Without this, findViewHolderForAdapterPosition can return null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    /** Opens the page, waits for the prices, chooses the second one and pays; returns the pay page's intent. */
    private Intent pay(VipPayActivity activity) throws InterruptedException {
        // The backend serves three prices; clicking before they arrive would find no view holder.
        waitFor(() -> activity.pricesAdapter.getData().size() == 3);
        layout(activity.pricesRecycler);
        // Adapter position 1 is the second price. The button text checked next must reflect that
        // price's amount.
        activity.pricesRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        TextView payButton = activity.findViewById(R.id.vip_pay);
        assertEquals("立即支付40元", payButton.getText().toString());
        payButton.performClick();
        // payBean is set only once the order reply arrives, so the started pay page is read after
        // this wait.
        waitFor(() -> activity.payBean != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Back from the pay page: the hint asks whether the user paid; the answer is clicked, the status awaited. */
    private Dialog returnAndAnswer(ActivityController<VipPayActivity> page, Intent payPage, int answer)
            throws InterruptedException {
        // Pausing first mirrors leaving the page for the pay page. The hint dialog is expected
        // only after the resume that follows the H5 back click.
        page.pause();
        ActivityController<VipPayH5Activity> h5 = Robolectric.buildActivity(VipPayH5Activity.class, payPage).setup();
        WebView web = h5.get().findViewById(R.id.vip_pay_h5_web);
        // The H5 page must load exactly the URL carried in the intent's CommonJumpBean extra.
        assertEquals(((CommonJumpBean) payPage.getSerializableExtra("BANQUANERRORBEAN")).getUrl(), shadowOf(web).getLastLoadedUrl());
        h5.get().findViewById(R.id.title_bar_return).performClick();
        page.resume();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof PayHintDialog);
        // answer is a view id inside the hint dialog, such as hint_dialog_pay_no or
        // hint_dialog_pay_yes.
        hint.findViewById(answer).performClick();
        // The pay status is queried asynchronously after the answer, so the result dialog appears
        // only later.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayResultDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void payingAnOrderThatStaysUnpaidShowsFailureAndReportsIt() throws Exception {
        ActivityController<VipPayActivity> page = Robolectric.buildActivity(VipPayActivity.class).setup();
        Intent payPage = pay(page.get());
        assertEquals(VipPayH5Activity.class.getName(), payPage.getComponent().getClassName());
        // A fresh user has exactly one order here, so get(0) is the one just placed; goodId 2
        // matches the second price clicked.
        VipStore.Order order = VipStore.of(backend.state()).orders(userId).get(0);
        assertEquals(2, order.goodId);
        assertEquals(order.orderSn, page.get().payBean.getOrderSn());
        // The pay URL is built from the order number, so it ends with /pay/page/ plus orderSn.
        assertTrue(page.get().payBean.getUrl().endsWith("/pay/page/" + order.orderSn));

        Dialog result = returnAndAnswer(page, payPage, R.id.hint_dialog_pay_no);
        assertEquals("充值失败", ((TextView) result.findViewById(R.id.pay_result_hint)).getText().toString());
        // A failed payment clears payBean on the page.
        assertNull(page.get().payBean);
        assertEquals(0, order.payStatus);
        // assertNotEquals holds whether vipStatus is unset or set to any value other than 1.
        assertNotEquals(1, PreferencesUtil.getInstance().getInt("vipStatus"));
        // the click and the failure, recorded with the order number, went up with the pay report
        waitFor(() -> !backend.state().reports("report/").isEmpty());
        // The last report is taken because the backend keeps reports from earlier tests too.
        List<BackendState.Report> reports = backend.state().reports("report/");
        String data = reports.get(reports.size() - 1).params.get("data");
        assertTrue(data.contains("充值-点击开通") && data.contains("充值-支付失败") && data.contains(order.orderSn));
    }

    @Test
    public void anOrderTheTestMarksPaidShowsSuccessAndStoresTheVipState() throws Exception {
        ActivityController<VipPayActivity> page = Robolectric.buildActivity(VipPayActivity.class).setup();
        Intent payPage = pay(page.get());
        // Marks the order paid directly in backend state before returning, so the status query
        // after answering yes sees payStatus 1.
        VipStore.of(backend.state()).orders(userId).get(0).payStatus = 1;
        Dialog result = returnAndAnswer(page, payPage, R.id.hint_dialog_pay_yes);
        assertEquals("充值成功", ((TextView) result.findViewById(R.id.pay_result_hint)).getText().toString());
        assertEquals(1, PreferencesUtil.getInstance().getInt("vipStatus"));
        // The open-ad settings are written by a later asynchronous call, hence the wait before
        // reading allAdvSwitch.
        waitFor(() -> PreferencesUtil.getInstance().getString("openAdv").contains("openAdv"));
        assertEquals(0, PreferencesUtil.getInstance().getInt("allAdvSwitch"));
    }

    @Test
    public void payingWithoutSigningInOpensSignIn() {
        // An empty token counts as signed out; the click then goes to LoginActivity without
        // waiting for prices.
        PreferencesUtil.getInstance().putString("token", "");
        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        activity.findViewById(R.id.vip_pay).performClick();
        assertEquals("com.belvinor.mvp.view.activity.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Signing out this way must not place any order for the user.
        assertTrue(VipStore.of(backend.state()).orders(userId).isEmpty());
    }

    @Test
    public void aSessionTheBackendDoesNotKnowPlacesNoOrder() throws Exception {
        // A token the backend does not recognise; it embeds userId so it is unique per test.
        PreferencesUtil.getInstance().putString("token", "stale-" + userId);
        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        waitFor(() -> activity.pricesAdapter.getData().size() == 3);
        activity.findViewById(R.id.vip_pay).performClick();
        waitFor(() -> "登录已失效,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // No pay page is started when the session is rejected.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(VipStore.of(backend.state()).orders(userId).isEmpty());
    }

    @Test
    public void aPayTextWithAPercentSignIsShownAsStored() {
        // The percent sign makes the text one that would change if treated as a format pattern;
        // the page must show it verbatim.
        PreferencesUtil.getInstance().putString("payContent", "年卡立享8折，省20%");
        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        assertEquals("年卡立享8折，省20%", activity.contentText.getText().toString());
    }
}
