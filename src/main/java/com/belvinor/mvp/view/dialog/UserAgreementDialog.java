/*
 * Shows a consent dialog that cannot be cancelled, whose body text has two tappable titles, each
 * opening PrivacyAgreementWebActivity with a different page URL. onCreate builds a
 * SpannableString, adds Clickable spans at the positions where the two titles are found, adds two
 * color spans at fixed offsets, and wires up the cancel and agree buttons. The caller supplies the
 * button handlers through setCancelClick and setAgreeClick before the dialog is first shown.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.commonlib.utils.AppVersionUtil;
import com.belvinor.R;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.view.activity.webview.PrivacyAgreementWebActivity;

public class UserAgreementDialog extends Dialog {
    private TextView contentView;
    private TextView cancelView;
    private TextView agreeView;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener agreeClickListener;
    private Context context;
    /**
     * These are created once per dialog and passed to the Clickable spans; the target methods
     * ignore the view argument.
     */
    private View.OnClickListener userAgreementLinkListener = view -> openUserAgreementPage(view);
    private View.OnClickListener disclaimerLinkListener = view -> openDisclaimerPage(view);


    /**
     * This listener is read only in onCreate, so one set after the dialog is first shown is never
     * attached to the button.
     */
    public void setCancelClick(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setAgreeClick(View.OnClickListener agreeClickListener) {
        this.agreeClickListener = agreeClickListener;
    }


    public UserAgreementDialog(Context context) {
        super(context, R.style.dialog_custom);
        this.context = context;
        // With both flags off, the back key and taps outside the dialog leave it open, so closing
        // it is left to the button listeners.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_user_agreement);
        contentView = findViewById(R.id.user_agreement_content);
        cancelView = findViewById(R.id.user_agreement_cancel);
        agreeView = findViewById(R.id.user_agreement_agree);

        String content = "感谢您选择手机电视高清直播APP\n" +
                "1、在浏览使用时，我们将严格按照相关法律法规要求，收集法律法规要求的基本信息。\n\n"
                + "2、为了实现本地视频的取用、浏览，您需要授权我们读取存储权限；" +
                "我们会需要读取您的剪切板用于分析来源数据；" +
                "为了保障你的使用安全、一键分享功能，您需要授权我们读取本机识别码；" +
                "为了便捷使用按区域内容的浏览，您需要授权我们读取地理位置权限；" +
                "为了使用小窗口播放、定时关闭提醒功能，您需要授权我们您手机的悬浮窗功能。" +
                "为了提升在线推送效果，个推SDK会请求读取系统应用列表。\n\n" +
                "3、我们非常重视个人信息和隐私保护，为了更好的保护您的个人权益，" +
                "在您使用我们的服务前，请阅读《用户协议》与《隐私协议》内的所有条款，尤其是：\n" +
                "1）我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款；\n" +
                "2）约定我们的限制责任、免责条款；\n" +
                "3）其他以颜色或加粗进行标识的重要条款；\n\n" +
                "如您对以上协议有任何疑问，可通过邮箱support@tvapp.example联系我们。\n" +
                "您点击“同意”的行为即表示您已经阅读完毕并同意以上协议的全部内容。\n" +
                "如果您同意请点击“同意”，开始使用我们的产品和服务。\n\n" +
                "您可以在APP的【更多】-【设置】下查看完整的隐私政策内容。";

        SpannableString spannableString = new SpannableString(content);
        // indexOf finds the title in content; if an edit removes the title, indexOf returns -1 and
        // setSpan rejects the negative range.
        int startIndex = content.indexOf("《用户协议》");
        int endIndex = startIndex + "《用户协议》".length();
        spannableString.setSpan(new Clickable(userAgreementLinkListener), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = content.indexOf("《隐私协议》");
        endIndex = startIndex + "《隐私协议》".length();
        spannableString.setSpan(new Clickable(disclaimerLinkListener), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // These offsets are fixed positions in content rather than found by search, so any edit to
        // the text before them moves the colored range onto other characters.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_027DB4)), 286, 292, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_027DB4)), 293, 299, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
        // LinkMovementMethod sends taps on the text to the Clickable spans; without it the titles
        // would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());


        // If the listener is null, the button gets no click handler and tapping it does nothing.
        if (cancelClickListener != null) {
            cancelView.setOnClickListener(cancelClickListener);
        }

        if (agreeClickListener != null) {
            agreeView.setOnClickListener(agreeClickListener);
        }
    }

    private void openUserAgreementPage(View view) {
        Intent intent = new Intent(context, PrivacyAgreementWebActivity.class);
        CommonJumpBean bean = new CommonJumpBean();
        bean.setName("");
        bean.setUrl("https://h5.tvapp.example/xieyi.html");
        // The page is passed as a CommonJumpBean under the extra key "BANQUANERRORBEAN", the same
        // key that openDisclaimerPage uses.
        intent.putExtra("BANQUANERRORBEAN", bean);
        context.startActivity(intent);
    }

    private void openDisclaimerPage(View view) {
        Intent intent = new Intent(context, PrivacyAgreementWebActivity.class);
        CommonJumpBean bean = new CommonJumpBean();
        bean.setName("");
        // The disclaimer URL carries a statistics query parameter that AppVersionUtil computes for
        // this context.
        bean.setUrl("https://h5.tvapp.example/mianze.html?statistics=" + AppVersionUtil.getStatisticsNo(context));
        intent.putExtra("BANQUANERRORBEAN", bean);
        context.startActivity(intent);
    }

    /**
     * Wraps a plain click listener as a text span, so the dialog's ordinary listeners can handle
     * taps inside the TextView.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener listener;

        Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides updateDrawState without calling super, so the span is drawn in
            // colorPrimary but without the default link underline.
            ds.setColor(context.getResources().getColor(R.color.colorPrimary)); // Change the color of the text
        }
    }
}
