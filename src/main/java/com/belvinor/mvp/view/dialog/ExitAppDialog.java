/*
 * Shows the exit confirmation dialog with a customer-service link, exit and cancel buttons and,
 * when "exitAdv" is enabled, an express ad. onCreate sets up the window, wires the buttons and
 * sets the shared provider ad sizes before the hybrid helper requests the ad. Ad events are
 * reported with the caller's reportTag. Closing the dialog by any path restores the provider sizes
 * to -1, -2 and 0, 0 and destroys loaded ads. Exit calls the listener only after that teardown.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonlib.utils.AppVersionUtil;
import com.ifmvo.togetherad.core.listener.NativeExpressListener;
import com.ifmvo.togetherad.csj.provider.CsjProvider;
import com.ifmvo.togetherad.gdt.provider.GdtProvider;
import com.belvinor.R;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;
import com.belvinor.ad.hybrid.AdHelperHybridExpress;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;

public class ExitAppDialog extends Dialog {
    final Context context;

    /**
     * Tag passed in by the caller and forwarded with each report so events can be told apart by
     * screen.
     */
    String reportTag = "";

    /**
     * Kept as a field so the confirm and cancel handlers of the WeChat prompt can dismiss it.
     */
    CommonHintDialog hintDialog;

    public interface OnExitListener {
        void onExit();
    }

    private OnExitListener exitListener;

    /**
     * Created only when the exit ad is enabled, so it stays null otherwise and every use outside
     * that branch checks for null.
     */
    private AdHelperHybridExpress hybridAdHelper;

    private ImageView closeButton;

    /**
     * When "exitAdv" is enabled, onCreate casts context to Activity, so an Activity must be passed
     * in that case.
     */
    public ExitAppDialog(Context context, String reportTag, OnExitListener listener) {
        super(context, R.style.dialog_custom);

        this.context = context;
        this.reportTag = reportTag;
        this.exitListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        window.setGravity(Gravity.CENTER);
        // A transparent background lets the rounded layout show without the default window frame.
        window.setBackgroundDrawable(new ColorDrawable(0));

        // This must come before setContentView, which is why it sits between the window setup and
        // the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams p = window.getAttributes();//获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);

        setContentView(R.layout.dialog_exit_app_ad);

        RelativeLayout adContainer = findViewById(R.id.exit_insert_adv);
        FrameLayout adFrameLayout = findViewById(R.id.exit_ad);
        closeButton = findViewById(R.id.ad_close);

        LinearLayout qqLayout = findViewById(R.id.join_qq);
        TextView exitView = findViewById(R.id.tv_exit);
        TextView cancelView = findViewById(R.id.tv_cancel);

        qqLayout.setOnClickListener(this::onJoinWeChatClicked);
        exitView.setOnClickListener(this::onExitClicked);
        cancelView.setOnClickListener(this::onCancelClicked);
        closeButton.setOnClickListener(v -> onCloseAdClicked(adFrameLayout, adContainer, v));

        // The ad is loaded only when the remote control reports "exitAdv" as open; otherwise its
        // container is hidden.
        if (TogetherAdControl.INSTANCE.isOpen("exitAdv")) {
            //初始化高宽
            GdtProvider.NativeExpress.INSTANCE.setAdSize(300, 187);
            CsjProvider.NativeExpress.INSTANCE.setExpressViewAcceptedSize(300f, 187.5f);

            hybridAdHelper = new AdHelperHybridExpress(
                    (Activity) context,
                    "exitAdv",
                    TogetherAdControl.INSTANCE.getRatio("exitAdv"),
                    1

            );

            // Exposure and click are each reported twice, once under reportTag and once with the
            // ad source, while render, failure-of-all and close callbacks do nothing.
            hybridAdHelper.getHybridExpressList(new NativeExpressListener() {
                @Override
                public void onAdShow(String source, Object container) {
                    TogetherData.INSTANCE.reportExposure(context, reportTag, "退出插屏");
                    TogetherData.INSTANCE.reportAdExposure(context, "退出插屏", source);

                    TogetherAdControl.INSTANCE.log("退出插屏", source);
                }

                @Override
                public void onAdStartRequest(String source) {
                    TogetherData.INSTANCE.reportAdStartRequest(context, "退出插屏", source);
                }

                @Override
                public void onAdRenderSuccess(String source, Object container) {

                }

                @Override
                public void onAdRenderFail(String source, Object container) {

                }

                @Override
                public void onAdClicked(String source, Object container) {
                    TogetherData.INSTANCE.reportClick(context, reportTag, "退出插屏");
                    TogetherData.INSTANCE.reportAdClick(context, "退出插屏", source);
                }

                @Override
                public void onAdFailed(String source, String reason) {
                    TogetherData.INSTANCE.reportAdFailed(context, "退出插屏", source);
                }

                @Override
                public void onAdFailedAll(String source) {

                }

                @Override
                public void onAdClosed(String source, Object container) {

                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
            if (hybridAdHelper != null) {
                hybridAdHelper.destroyAllHybridExpressAd();
            }
        }

        // The static listener repeats the size reset from dismiss, so the reset also runs when the
        // dialog is closed through a path that skips the overridden dismiss.
        setOnDismissListener(ExitAppDialog::onDismissed);
    }

    /**
     * On the "xiaomi" channel a confirmation prompt comes first; on any other channel WeChat opens
     * directly and the exit dialog stays open.
     */
    private void onJoinWeChatClicked(View v) {
        TD.INSTANCE.report(context, "按钮点击", "联系客服_按钮被点击", reportTag);
        //如果是小米渠道的，先弹窗提示一下
        String channel = AppVersionUtil.getChannel(context);
        if ("xiaomi".equals(channel)) {
            String title = "提示";
            String message = "即将进入微信,是否同意进入?";

            View.OnClickListener yesListener = this::onWeChatConfirmed;
            View.OnClickListener noListener = this::onWeChatCancelled;

            // Arguments follow CommonHintDialog's order: the refuse label and listener are the
            // "no" pair, the agree label and listener the "yes" pair.
            hintDialog = new CommonHintDialog(context, title, message, "拒绝", "同意", noListener, yesListener);
            hintDialog.show();
        } else {
            Const.jumpWeChat(context, "exit");
        }
    }

    /**
     * Agreeing closes the prompt, opens WeChat and closes the exit dialog too; refusing only
     * closes the prompt and leaves the exit dialog showing.
     */
    private void onWeChatConfirmed(View v) {
        hintDialog.dismiss();
        Const.jumpWeChat(context, "exit");
        dismiss();
    }

    private void onWeChatCancelled(View v) {
        hintDialog.dismiss();
    }

    /**
     * Dismiss runs first so the ad sizes are reset and ads destroyed before the caller's exit
     * logic runs.
     */
    private void onExitClicked(View view) {
        dismiss();
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Clears the ad views and hides their container, then releases the loaded ads while the rest
     * of the dialog stays open.
     */
    private void onCloseAdClicked(FrameLayout adFrameLayout, RelativeLayout adContainer, View view) {
        adFrameLayout.removeAllViews();
        adContainer.setVisibility(View.GONE);
        hybridAdHelper.destroyAllHybridExpressAd();
    }

    private static void onDismissed(DialogInterface dialog) {
        GdtProvider.NativeExpress.INSTANCE.setAdSize(-1, -2);
        CsjProvider.NativeExpress.INSTANCE.setExpressViewAcceptedSize(0, 0);
    }

    /**
     * Sizes are restored and ads destroyed before super.dismiss, so the teardown happens even if
     * the window is already gone.
     */
    @Override
    public void dismiss() {
        GdtProvider.NativeExpress.INSTANCE.setAdSize(-1, -2);
        CsjProvider.NativeExpress.INSTANCE.setExpressViewAcceptedSize(0, 0);

        if (hybridAdHelper != null) {
            hybridAdHelper.destroyAllHybridExpressAd();
        }

        super.dismiss();
    }
}
