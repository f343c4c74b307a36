/*
 * Shows a centred, non-cancellable dialog with three share targets and a cancel button. Each
 * throttled click goes to a share method that passes the title, content, URL and image fields to
 * VideoPlayerUtils. The first two constructors read the URL from preferences under "shareUrl" and
 * fall back to a fixed URL when it is empty, while the third takes every text from the caller.
 * When the app channel equals one fixed value, each share first shows a CommonHintDialog and
 * shares only on its confirm button; otherwise it shares at once. After a share, the optional
 * ShareListener gets a code of 0, 1 or 2.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.belvinor.R;
import com.belvinor.constant.Const;
import com.belvinor.utils.VideoPlayerUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ShareDialog extends Dialog {

    private Activity activity;
    private String shareUrl;

    /**
     * Defaults used by the first two constructors; the third constructor overwrites both, with
     * null if null is passed.
     */
    private String shareTitle = "手机电视高清直播HD";
    private String shareContent = "和我一起看电视";
    private String shareImageUrl;

    /**
     * Created anew on each channel-gated share click and read by that click's listeners, so it has
     * to be assigned before show() is reached.
     */
    private CommonHintDialog hintDialog;
    private LinearLayout qqShareButton;
    private LinearLayout wxShareButton;
    private LinearLayout friendShareButton;
    private TextView cancelButton;

    private ShareListener shareListener;

    public ShareDialog(Activity activity, String shareImageUrl) {
        super(activity, R.style.dialog_custom);
        this.activity = activity;
        this.shareImageUrl = shareImageUrl;
        this.shareUrl = "";
        // The stored preference wins; the fallback below applies only when it is null or empty.
        this.shareUrl = PreferencesUtil.getInstance().getString("shareUrl");
        if (TextUtils.isEmpty(shareUrl))
            shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zbx.ct.tvzhibo";
    }

    public ShareDialog(Activity activity, String shareImageUrl, ShareListener shareListener) {
        super(activity, R.style.dialog_custom);
        this.activity = activity;
        this.shareImageUrl = shareImageUrl;
        this.shareUrl = "";
        this.shareUrl = PreferencesUtil.getInstance().getString("shareUrl");
        if (TextUtils.isEmpty(shareUrl))
            shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zbx.ct.tvzhibo";
        this.shareListener = shareListener;
    }

    /**
     * No preference lookup or fallback here, so shareUrl is exactly what the caller passes.
     */
    public ShareDialog(Activity activity, String shareImageUrl, String shareUrl, String shareTitle, String shareContent) {
        super(activity, R.style.dialog_custom);
        this.activity = activity;
        this.shareImageUrl = shareImageUrl;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_tip_share);
        // Back presses and outside touches do nothing, so the dialog closes only through dismiss()
        // on the cancel or share paths.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        qqShareButton = findViewById(R.id.tip_share_qq_share);
        wxShareButton = findViewById(R.id.tip_share_wx);
        friendShareButton = findViewById(R.id.tip_share_friend);
        cancelButton = findViewById(R.id.tip_share_cancel);
        // One Tencent instance is made per onCreate, captured by the QQ click lambda and passed on
        // to qqShare.
        Tencent mTencent = Tencent.createInstance(Const.getQQAPPID(), activity);

        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // double tap does not start two shares; observeOn keeps the handlers on the main thread,
        // where views and dialogs are touched.
        RxView.clicks(cancelButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dismissDialog);

        RxView.clicks(qqShareButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> this.shareToQq(mTencent, o));

        RxView.clicks(wxShareButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> this.shareToWechat(o));

        RxView.clicks(friendShareButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> this.shareToFriends(o));

    }

    /**
     * 点击取消按钮退出弹窗
     *
     * @param o
     */
    private void dismissDialog(Object o) throws Exception {
        dismiss();
    }

    /**
     * qq分享
     *
     * @param mTencent
     * @param o
     * @throws Exception
     */
    private void shareToQq(Tencent mTencent, Object o) throws Exception {
        // The channel check chooses between asking first and sharing at once; a null activity
        // always takes the direct branch.
        if (null != activity && "xiaomi".equals(AppVersionUtil.getChannel(activity))) {
            View.OnClickListener confirmListener = view -> {
                // Passes iUiListener so the SDK result reaches the toast below; 2 is the code
                // reported for this target.
                VideoPlayerUtils.getInstance().qqShare(mTencent, iUiListener, activity, shareContent,
                        shareTitle, shareUrl, shareImageUrl, 0);
                if (shareListener != null)
                    shareListener.onShare(2);
                hintDialog.dismiss();
                dismiss();
            };
            // Refusing closes both the hint and this dialog, and nothing is shared.
            View.OnClickListener cancelListener = view -> {
                hintDialog.dismiss();
                dismiss();
            };
            if (null != activity)
                hintDialog = new CommonHintDialog(activity, "提示", "即将进入QQ,是否同意进入?", "拒绝", "同意", cancelListener, confirmListener);
            hintDialog.show();
        } else {
            VideoPlayerUtils.getInstance().qqShare(mTencent, iUiListener, activity, shareContent, shareTitle, shareUrl, shareImageUrl, 0);
            if (shareListener != null)
                shareListener.onShare(2);
            dismiss();
        }
    }

    /**
     * Public field; only onComplete reacts, by toasting on the activity, while errors and cancels
     * are ignored.
     */
    public IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            TVToast.show(activity, "已分享成功");
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 微信分享
     *
     * @param o
     * @throws Exception
     */
    private void shareToWechat(Object o) throws Exception {
        if (null != activity && "xiaomi".equals(AppVersionUtil.getChannel(activity))) {
            View.OnClickListener confirmListener = view -> {
                // The fourth argument 0 is what separates this call from shareToFriends, which
                // passes 1; onShare mirrors it with code 0.
                VideoPlayerUtils.getInstance().wechatShare(shareContent, shareTitle, shareUrl, 0, shareImageUrl, 0);
                if (shareListener != null)
                    shareListener.onShare(0);
                hintDialog.dismiss();
                dismiss();
            };
            View.OnClickListener cancelListener = view -> {
                hintDialog.dismiss();
                dismiss();
            };
            if (null != activity)
                hintDialog = new CommonHintDialog(activity, "提示", "即将进入微信,是否同意进入?", "拒绝", "同意", cancelListener, confirmListener);
            hintDialog.show();
        } else {
            VideoPlayerUtils.getInstance().wechatShare(shareContent, shareTitle, shareUrl, 0, shareImageUrl, 0);
            if (shareListener != null)
                shareListener.onShare(0);
            dismiss();
        }
    }

    /**
     * 朋友圈分享
     *
     * @param o
     * @throws Exception
     */
    private void shareToFriends(Object o) throws Exception {
        if (null != activity && "xiaomi".equals(AppVersionUtil.getChannel(activity))) {
            View.OnClickListener confirmListener = view -> {
                // Same wechatShare call as shareToWechat but with 1 as the fourth argument,
                // reported to the listener as 1.
                VideoPlayerUtils.getInstance().wechatShare(shareContent, shareTitle, shareUrl, 1, shareImageUrl, 0);
                if (shareListener != null)
                    shareListener.onShare(1);
                hintDialog.dismiss();
                dismiss();
            };
            // Unlike the other two share methods, refusing here closes only the hint and leaves
            // the share dialog open for another choice.
            View.OnClickListener cancelListener = view -> hintDialog.dismiss();
            if (null != activity)
                hintDialog = new CommonHintDialog(activity, "提示", "即将进入微信,是否同意进入?", "拒绝", "同意", cancelListener, confirmListener);
            hintDialog.show();
        } else {
            VideoPlayerUtils.getInstance().wechatShare(shareContent, shareTitle, shareUrl, 1, shareImageUrl, 0);
            if (shareListener != null)
                shareListener.onShare(1);
            dismiss();
        }
    }

    /**
     * Receives 0 from shareToWechat, 1 from shareToFriends and 2 from the QQ path, after the share
     * call has started and before the dialog closes.
     */
    public interface ShareListener {
        void onShare(int mediaPosition);
    }
}
