/*
 * Sells VIP membership: the presenter loads price options into a horizontal list, the user picks
 * one, and the pay button asks the presenter for an order whose URL opens in a payment web page.
 * When an OrderStatusEvent arrives, the next onResume asks whether the user paid. Either answer
 * schedules an order-status query, and orderView re-polls, fails or succeeds based on the returned
 * status. The shared state is payBean (the open order), the selected goodId and price, the
 * resultPending flag and the three dialog fields. On success the ad configuration is refetched,
 * saved to preferences and announced with a VipPayEvent.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.OrderStatusEvent;
import com.belvinor.eventbus.VipPayEvent;
import com.belvinor.mvp.adapter.PricesAdapter;
import com.belvinor.mvp.bean.AdListsBean;
import com.belvinor.mvp.bean.AdvBean;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.VipPayBean;
import com.belvinor.mvp.bean.VipPricesInfo;
import com.belvinor.mvp.contract.VipPayContract;
import com.belvinor.mvp.presenter.VipPayPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.activity.ykbrowser.YKBrowser;
import com.belvinor.mvp.view.dialog.PayDialog;
import com.belvinor.mvp.view.dialog.PayHintDialog;
import com.belvinor.mvp.view.dialog.PayResultDialog;
import com.belvinor.mvp.view.dialog.PayTimerDialog;
import com.belvinor.utils.ActivityUtil;
import com.belvinor.utils.UserMsgUtils;
import com.belvinor.weiget.TvTitleBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VipPayActivity extends TMBaseActivity implements VipPayContract.View {
    ProgressBar progressBar;
    RecyclerView pricesRecycler;
    PricesAdapter pricesAdapter;
    TextView contentText;
    private TvTitleBar titleBar;
    ImageView returnButton;
    private TextView payButton;
    private LinearLayout historyLayout, feedbackLayout, noticeLayout;
    private TextView hintText;
    private VipPayContract.Presenter presenter;
    /**
     * Backing list handed to PricesAdapter; pricesView fills it through the adapter rather than
     * directly.
     */
    private List<VipPricesInfo> prices = new ArrayList<>();
    /**
     * Selected good and price stay 0 and empty until pricesView or an item click sets them; the
     * pay button sends whatever goodId holds at click time.
     */
    private int goodId = 0;
    private String price = "";
    public final static String vipConfigKey = "7b885a81f";

    /**
     * Order returned by payVipView; non-null means an order is open, and it gates both the
     * resume-time hint dialog and every scheduled status query.
     */
    VipPayBean payBean;
    PayHintDialog hintDialog;
    PayDialog payDialog;
    PayTimerDialog timerDialog;
    // set when an order status event arrives; the hint dialog is shown on the next resume
    boolean resultPending;

    @Override
    public int layoutId() {
        return R.layout.activity_vip_pay;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // The presenter must exist before initViews, because PricesAdapter receives it and the
        // click handlers call it.
        presenter = new VipPayPresenter(this, this);
        initViews();
        presenter.getUserPrices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the subscriber is not called after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payBean != null && resultPending) {
            resultPending = false;
            // The paid button leads to onPaidClick and the unpaid button to onUnpaidClick; both
            // schedule a status query.
            hintDialog = new PayHintDialog(this, v -> onPaidClick(v), v -> onUnpaidClick(v));
            hintDialog.setCanceledOnTouchOutside(false);
            // Not cancelable, so the user must pick one of the two buttons.
            hintDialog.setCancelable(false);
            hintDialog.show();
        }
    }

    private void onUnpaidClick(View v) {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        payDialog = new PayDialog(this);
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setCancelable(false);
        payDialog.show();
        // Only the paid path creates timerDialog, so a -1 status after this check dismisses
        // payDialog without re-polling, unless an earlier paid click left timerDialog set.
        scheduleOrderCheck(2);
        TD.INSTANCE.report(this, "按钮点击", "未支付_按钮被点击", getClassName());
    }

    private void onPaidClick(View v) {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        timerDialog = new PayTimerDialog(this);
        timerDialog.setCanceledOnTouchOutside(false);
        timerDialog.setCancelable(false);
        timerDialog.show();
        // With timerDialog set, a -1 status re-polls every second until the countdown text reaches
        // 1 or less.
        scheduleOrderCheck(2);
        TD.INSTANCE.report(this, "按钮点击", "已支付_按钮被点击", getClassName());
    }

    @Subscribe
    public void OrderStatusEvent(OrderStatusEvent orderStatusEvent) {
        // Only records the event; the dialog waits for onResume so it is shown while this activity
        // is visible again.
        resultPending = true;
    }

    private void initViews() {
        payButton = findViewById(R.id.vip_pay);
        titleBar = findViewById(R.id.vip_pay_title);
        noticeLayout = findViewById(R.id.vip_pay_notice_linear);
        progressBar = findViewById(R.id.vip_pay_progress);
        contentText = findViewById(R.id.vip_pay_content);

        String content = PreferencesUtil.getInstance().getString("payContent");
        try {
            // Stored text is URL-decoded, then literal backslash-n pairs become line breaks, e.g.
            // "a%20b\\nc" becomes "a b", newline, "c". If decoding throws, the raw stored text is
            // kept without the newline replacement.
            content = URLDecoder.decode(content, "utf-8");
            content = content.replace("\\n", "\n");

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        Log.i("janus_test", "vippay: " + content);
        // An empty result leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        feedbackLayout = findViewById(R.id.vip_pay_feedback);
        hintText = findViewById(R.id.vip_pay_hint_tv);
        // The gradient runs diagonally across a square whose side is the text size; for a 40px
        // size it spans (0,0) to (40,40), and CLAMP repeats the end colors beyond it.
        LinearGradient lg = new LinearGradient(0, 0, hintText.getPaint().getTextSize(), hintText.getPaint().getTextSize(), getResources().getColor(R.color.color_ECD582), getResources().getColor(R.color.color_CA972E), Shader.TileMode.CLAMP);
        hintText.getPaint().setShader(lg);
        hintText.invalidate();
        pricesRecycler = findViewById(R.id.vip_pay_prices);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        pricesRecycler.setLayoutManager(linearLayoutManager);
        returnButton = titleBar.getIvReturn();
        titleBar.setTvTitleText("免广告专区");
        historyLayout = findViewById(R.id.vip_pay_history);
        pricesAdapter = new PricesAdapter(this, prices, presenter, getClassName());

        // The selected item is highlighted, the button label is updated, and goodId and price are
        // set for the pay button and its report label.
        pricesAdapter.setOnItemClickListener((adapter, view, position) -> {
            pricesAdapter.setSelect(position);
            pricesAdapter.notifyDataSetChanged();
            VipPricesInfo vipPricesInfo = pricesAdapter.getItem(position);
            payButton.setText("立即支付" + vipPricesInfo.getPrice() + "元");
            goodId = vipPricesInfo.getGoodId();
            price = vipPricesInfo.getPrice();
        });
        pricesRecycler.setAdapter(pricesAdapter);
        clicks();
    }

    private void clicks() {
        // throttleFirst lets only the first click in each one-second window through, so a fast
        // double press fires once.
        RxView.clicks(returnButton).
                throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    TD.INSTANCE.report(this, "按钮点击", "返回_按钮被点击", getClassName());
                    finish();
                });
        RxView.clicks(historyLayout).
                throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // A non-empty "token" preference counts as logged in; otherwise a toast
                    // appears and the screen named by the "login_status" preference is started.
                    if (!TextUtils.isEmpty(PreferencesUtil.getInstance().getString("token"))) {
                        Intent intent = new Intent(this, PayRecordActivity.class);
                        startActivity(intent);
                        TD.INSTANCE.report(this, "按钮点击", "充值记录_按钮被点击", getClassName());
                    } else {
                        TVToast.show(this, "您还未登录，请先登录");
                        ActivityUtil.StartActivity(this, PreferencesUtil.getInstance().getString("login_status"));
                        TD.INSTANCE.report(this, "按钮点击", "充值记录-未登录_按钮被点击", getClassName());
                    }
                });
        RxView.clicks(feedbackLayout).
                throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!TextUtils.isEmpty(PreferencesUtil.getInstance().getString("token"))) {
                        Intent intent = new Intent(this, FeedbackActivity.class);
                        startActivity(intent);
                        TD.INSTANCE.report(this, "按钮点击", "充值反馈_按钮被点击", getClassName());
                    } else {
                        TVToast.show(this, "您还未登录，请先登录");
                        ActivityUtil.StartActivity(this, PreferencesUtil.getInstance().getString("login_status"));
                        TD.INSTANCE.report(this, "按钮点击", "充值反馈-未登录_按钮被点击", getClassName());
                    }
                });
        RxView.clicks(payButton).
                throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!TextUtils.isEmpty(PreferencesUtil.getInstance().getString("token"))) {
                        // The order comes back asynchronously through payVipView.
                        presenter.payVip(goodId);
                        TD.INSTANCE.report(this, "按钮点击", "点击开通_" + price + "_按钮被点击", getClassName());
                        UserMsgUtils.getInstance().vipMsgSave(this, "充值-点击开通");
                    } else {
                        TVToast.show(this, "您还未登录，请先登录");
                        ActivityUtil.StartActivity(this, PreferencesUtil.getInstance().getString("login_status"));
                        TD.INSTANCE.report(this, "按钮点击", "点击开通_" + price + "_未登录_按钮被点击", getClassName());
                        UserMsgUtils.getInstance().vipMsgSave(this, "充值-点击开通-未登录");
                    }

                });
        RxView.clicks(noticeLayout).
                throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Intent intent = new Intent(this, YKBrowser.class);
                    CommonJumpBean commonJumpBean = new CommonJumpBean();
                    commonJumpBean.setName("");
                    commonJumpBean.setUrl("http://vip-notice.example/vip.html");
                    // Uses the same extra key that payVipView uses for the payment page.
                    intent.putExtra("BANQUANERRORBEAN", commonJumpBean);
                    startActivity(intent);
                    TD.INSTANCE.report(this, "按钮点击", "购买须知_按钮被点击", getClassName());
                });
    }

    @Override
    public void pricesView(List<VipPricesInfo> vipPricesInfos) {
        // Items are appended to the adapter. The first returned item's good id and price become
        // the defaults, and the spinner is hidden even for an empty list.
        pricesAdapter.addData(vipPricesInfos);
        if (vipPricesInfos.size() > 0) {
            VipPricesInfo vi = vipPricesInfos.get(0);
            goodId = vi.getGoodId();
            price = vi.getPrice();
            payButton.setText("立即支付" + vi.getPrice() + "元");
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void payVipView(VipPayBean payBean) {
        // Stored before the null check, so a null result also clears any earlier order and stops
        // later checks and hint dialogs.
        this.payBean = payBean;
        if (payBean == null) {
            return;
        }
        Intent intent = new Intent(this, VipPayH5Activity.class);
        CommonJumpBean commonJumpBean = new CommonJumpBean();
        commonJumpBean.setName("会员充值");
        commonJumpBean.setUrl(payBean.getUrl());
        intent.putExtra("BANQUANERRORBEAN", commonJumpBean);
        startActivity(intent);
    }

    @Override
    public void orderView(DataObject dataObject, String orderSn) {
        // A null response is handled the same way as status 0: failure dialog, order cleared,
        // dialogs closed, failure message saved and uploaded.
        if (dataObject == null) {
            showResultDialog(false);
            payBean = null;
            try {
                dismissDialogs();
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserMsgUtils.getInstance().vipMsgPhoneSave(this, orderSn, "充值-支付失败");
            String msg = UserMsgUtils.getInstance().payMsgUPload(this);
            if (!TextUtils.isEmpty(msg) && !msg.equals("[]")) {
                presenter.payMsgUPload(msg);
            }
        } else {
            // Statuses handled: -1 still pending, 0 failed, 1 paid; any other value does nothing.
            switch (dataObject.getStatus()) {
                case -1:
                    if (timerDialog != null) {
                        Log.i("janus_test", "orderView: " + Integer.parseInt(timerDialog.num.getText().toString()));
                    }
                    // The timer dialog's countdown text decides the outcome: "5" dismisses
                    // payDialog and re-polls in one second, while "1" ends with the failure
                    // dialog. payBean is not cleared on this branch.
                    if (timerDialog != null && Integer.parseInt(timerDialog.num.getText().toString()) <= 1) {
                        showResultDialog(false);
                        dismissDialogs();
                    } else {
                        if (payDialog != null) {
                            payDialog.dismiss();
                        }
                        if (timerDialog != null) {
                            scheduleOrderCheck(1);
                        }
                    }
                    break;
                case 0:
                    showResultDialog(false);
                    payBean = null;
                    try {
                        dismissDialogs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserMsgUtils.getInstance().vipMsgPhoneSave(this, orderSn, "充值-支付失败");
                    String msg0 = UserMsgUtils.getInstance().payMsgUPload(this);
                    if (!TextUtils.isEmpty(msg0) && !msg0.equals("[]")) {
                        presenter.payMsgUPload(msg0);
                    }
                    break;
                case 1:
                    // The ad list is refetched after payment; adListView saves it and posts
                    // VipPayEvent. vipStatus 1 is stored locally.
                    presenter.getAdList();
                    PreferencesUtil.getInstance().putInt("vipStatus", 1);
                    showResultDialog(true);
                    payBean = null;
                    dismissDialogs();
                    UserMsgUtils.getInstance().vipMsgPhoneSave(this, orderSn, "充值-支付成功");
                    // Pending messages are uploaded only when the returned string is neither empty
                    // nor the literal "[]".
                    String msg1 = UserMsgUtils.getInstance().payMsgUPload(this);
                    if (!TextUtils.isEmpty(msg1) && !msg1.equals("[]")) {
                        presenter.payMsgUPload(msg1);
                    }
                    break;
            }
        }
    }

    private void showResultDialog(boolean success) {
        // A dialog is shown only while the activity is neither finishing nor destroyed, because
        // attaching a window to a dead activity fails.
        if(!this.isFinishing()) {
            if(!isDestroyed()) {
                PayResultDialog dialog = new PayResultDialog(this, success, getClassName());
                dialog.show();
            }
        }
    }

    @Override
    public void adListView(AdListsBean adListsBean) {
        // A null list stores nothing and posts no VipPayEvent.
        if (adListsBean == null) {
            return;
        }
        PreferencesUtil mPreData = PreferencesUtil.getInstance();
        // Each ad is stored as JSON under its own name; two ads with the same name overwrite one
        // key, and the last one is kept.
        mPreData.putInt("allAdvSwitch", adListsBean.getAllAdvFlag());
        Gson gson = new Gson();
        List<AdvBean> advBeans = adListsBean.getAdvList();
        for (int i = 0; i < advBeans.size(); i++) {
            AdvBean advBean = advBeans.get(i);
            String json = gson.toJson(advBean);
            mPreData.putString(advBean.getName(), json);
        }
        // Posted after all preferences are written, so subscribers read the updated values.
        EventBus.getDefault().post(new VipPayEvent());
    }

    @Override
    public String getClassName() {
        // Used as the page label in every report call and passed to the adapter and the result
        // dialog.
        return "vip充值页面";
    }

    private void scheduleOrderCheck(int seconds) {
        // The delay runs off the main thread and the callback runs on the main thread. payBean is
        // read when the timer fires, so an order cleared in the meantime sends no query.
        Flowable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (payBean != null) {
                        presenter.getOrderStatus(payBean.getOrderSn());
                    }
                });
    }

    private void dismissDialogs() {
        // Each dismissal is guarded against a finishing or destroyed activity, and the fields keep
        // their references after dismissal.
        if (payDialog != null) {
            if (!isFinishing()) {
                if (!isDestroyed()) {
                    payDialog.dismiss();
                }
            }
        }
        if (timerDialog != null) {
            if (!isFinishing()) {
                if (!isDestroyed()) {
                    timerDialog.dismiss();
                }
            }
        }
    }
}
