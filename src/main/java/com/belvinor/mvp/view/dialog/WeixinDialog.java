/*
 * Shows a full-screen share picker with three targets, each reporting a choice index to the
 * caller: 0 for the weixin layout, 1 for the pengyouquan layout and 2 for the QQ layout. Each
 * target calls the OnSelectOnClickListen set through setOnSelectOnClickListen. On the "xiaomi"
 * channel a CommonHintDialog asks for confirmation first, and its agree button reports the same
 * index. Tapping the share_relative area or the OK text dismisses the picker, but choosing a
 * target does not.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonlib.utils.AppVersionUtil;
import com.belvinor.R;

public class WeixinDialog extends Dialog {
    private Context context;
    private LinearLayout weixinLayout;
    private LinearLayout momentsLayout;
    private LinearLayout qqLayout;
    private int selectIndex = -2;
    private OnSelectOnClickListen selectListener;
    /**
     * Holds the most recently opened confirmation dialog; each target tap replaces it, and the
     * confirm and cancel handlers dismiss whichever one is stored here.
     */
    private CommonHintDialog hintDialog;
    private TextView okView;

    public interface OnSelectOnClickListen {
        void setSelectClick(int selectIndex);
    }

    public WeixinDialog(Context context) {
        super(context, R.style.dialog_custom);
        this.context = context;
    }

    public void setOnSelectOnClickListen(OnSelectOnClickListen listener) {
        this.selectListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wx);
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RelativeLayout layout = findViewById(R.id.share_relative);
        layout.setOnClickListener(view -> onShareAreaClick(view));
        setCanceledOnTouchOutside(true);
        weixinLayout = findViewById(R.id.dialog_weixin);
        weixinLayout.setOnClickListener(view -> onWeixinClick(view));
        momentsLayout = findViewById(R.id.dialog_pengyouquan);
        momentsLayout.setOnClickListener(view -> onMomentsClick(view));
        qqLayout = findViewById(R.id.dialog_qq_share);
        qqLayout.setOnClickListener(view -> onQqClick(view));
        okView = findViewById(R.id.banquanerrordialog_ok_tv);
        okView.setOnClickListener(view -> onOkClick(view));
    }

    private void onShareAreaClick(View view) {
        dismiss();
    }

    private void onWeixinClick(View view) {
        // With no listener set, the tap is ignored entirely and no confirmation dialog appears.
        if (selectListener != null) {
            // The channel is checked on every tap; any channel other than "xiaomi", or a null
            // context, reports the choice at once.
            if (context != null && "xiaomi".equals(AppVersionUtil.getChannel(context))) {
                hintDialog = new CommonHintDialog(context, "提示", "即将进入微信,是否同意进入?", "拒绝", "同意",
                        view1 -> cancelWeixin(view1), view1 -> confirmWeixin(view1));
                hintDialog.show();
            } else {
                selectListener.setSelectClick(0);
            }
        }
    }

    private void confirmWeixin(View view) {
        // Reports the choice before closing the hint dialog; the listener was non-null when the
        // hint dialog opened, and nothing shown here clears it.
        selectListener.setSelectClick(0);
        hintDialog.dismiss();
    }

    /**
     * Refusing only closes the hint dialog; the share picker stays open and no index is reported.
     */
    private void cancelWeixin(View view) {
        hintDialog.dismiss();
    }

    private void onMomentsClick(View view) {
        if (selectListener != null) {
            if (context != null && "xiaomi".equals(AppVersionUtil.getChannel(context))) {
                hintDialog = new CommonHintDialog(context, "提示", "即将进入微信,是否同意进入?", "拒绝", "同意",
                        view1 -> cancelMoments(view1), view1 -> confirmMoments(view1));
                hintDialog.show();
            } else {
                selectListener.setSelectClick(1);
            }
        }
    }

    private void confirmMoments(View view) {
        selectListener.setSelectClick(1);
        hintDialog.dismiss();
    }

    private void cancelMoments(View view) {
        hintDialog.dismiss();
    }

    private void onQqClick(View view) {
        if (selectListener != null) {
            if (context != null && "xiaomi".equals(AppVersionUtil.getChannel(context))) {
                hintDialog = new CommonHintDialog(context, "提示", "即将进入QQ,是否同意进入?", "拒绝", "同意",
                        view1 -> cancelQq(view1), view1 -> confirmQq(view1));
                hintDialog.show();
            } else {
                selectListener.setSelectClick(2);
            }
        }
    }

    private void confirmQq(View view) {
        selectListener.setSelectClick(2);
        hintDialog.dismiss();
    }

    private void cancelQq(View view) {
        hintDialog.dismiss();
    }

    private void onOkClick(View view) {
        dismiss();
    }
}
