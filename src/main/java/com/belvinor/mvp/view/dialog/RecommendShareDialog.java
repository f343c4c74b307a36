/*
 * Full-screen share picker that reports the chosen option to a listener as an int code: 0 for
 * qqShareLayout, 1 for weixinLayout, 2 for momentsLayout. When the app channel from AppVersionUtil
 * matches the checked channel string, options 1 and 2 first open a CommonHintDialog. Its confirm
 * button forwards the same code and closes the hint, and its cancel button only closes the hint.
 * Tapping the blank background dismisses the picker. With no listener set, option clicks do
 * nothing.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.commonlib.utils.AppVersionUtil;
import com.belvinor.R;

public class RecommendShareDialog extends Dialog {

    private LinearLayout weixinLayout;
    private LinearLayout momentsLayout;
    private LinearLayout qqShareLayout;
    private OnSelectOnClickListen selectListener;
    /**
     * Holds the most recently opened confirmation; each confirm or cancel handler dismisses
     * whichever dialog this points to at that moment.
     */
    private CommonHintDialog hintDialog;
    private int selectType = -2;
    private Context context;

    public void setOnSelectOnClickListen(OnSelectOnClickListen listen) {
        this.selectListener = listen;
    }

    public RecommendShareDialog(Context context) {
        super(context, R.style.dialog_custom);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_full);
        Window window = getWindow();
        // MATCH_PARENT on both axes makes the window cover the screen, so the share_relative
        // background receives taps outside the option rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = findViewById(R.id.share_relative);
        relativeLayout.setOnClickListener(this::onBlankClick);
        setCanceledOnTouchOutside(true);

        weixinLayout = findViewById(R.id.dialog_weixin);
        weixinLayout.setOnClickListener(this::onWeixinClick);
        momentsLayout = findViewById(R.id.dialog_pengyouquan);
        momentsLayout.setOnClickListener(this::onMomentsClick);
        qqShareLayout = findViewById(R.id.dialog_qq_share);
        qqShareLayout.setOnClickListener(this::onQqShareClick);

    }

    private void onBlankClick(View v) {
        dismiss();
    }

    /**
     * The channel check needs a non-null context. When it fails, code 1 is sent right away with no
     * confirmation.
     */
    private void onWeixinClick(View v) {
        if (null != selectListener) {
            if (context != null && "xiaomi".equals(AppVersionUtil.getChannel(context))) {
                hintDialog = new CommonHintDialog(context, "提示", "即将进入微信,是否同意进入?", "拒绝", "同意", this::onWeixinCancel, this::onWeixinConfirm);
                hintDialog.show();
            } else {
                selectListener.setSelectClick(1);
            }
        }
    }

    /**
     * This path assumes selectListener is non-null, which holds because the hint only opens after
     * the null check in onWeixinClick.
     */
    private void onWeixinConfirm(View v) {
        selectListener.setSelectClick(1);
        hintDialog.dismiss();
    }

    private void onWeixinCancel(View v) {
        hintDialog.dismiss();
    }

    /**
     * Same flow as the weixinLayout option, but it sends code 2; the hint text shown is the same
     * string.
     */
    private void onMomentsClick(View v) {
        if (null != selectListener) {
            if (context != null && "xiaomi".equals(AppVersionUtil.getChannel(context))) {
                hintDialog = new CommonHintDialog(context, "提示", "即将进入微信,是否同意进入?", "拒绝", "同意", this::onMomentsCancel, this::onMomentsConfirm);
                hintDialog.show();
            } else {
                selectListener.setSelectClick(2);
            }
        }
    }

    private void onMomentsConfirm(View v) {
        selectListener.setSelectClick(2);
        hintDialog.dismiss();
    }

    private void onMomentsCancel(View v) {
        hintDialog.dismiss();
    }

    /**
     * This option never shows a confirmation, whatever the channel.
     */
    private void onQqShareClick(View v) {
        if (null != selectListener) {
            selectListener.setSelectClick(0);
        }
    }

    /**
     * Receives the type code of the chosen share option.
     */
    public interface OnSelectOnClickListen {

        void setSelectClick(int type);
    }

}
