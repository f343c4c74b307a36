/*
 * Shows explanatory text with one button. The constructor takes a title, four content strings and
 * a button label, and onCreate copies them into the layout. An empty title or button label falls
 * back to a built-in default. An empty content string leaves that view with the layout's own text.
 * The button runs the listener set through setAgreeClick if there is one; otherwise it dismisses
 * the dialog.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvinor.R;

public class PrivacyDialog extends Dialog {

    private String title = "";
    private String content1First = "";
    private String content1Second = "";
    private String content2First = "";
    private String content2Second = "";
    private String cancelText = "";
    private View.OnClickListener agreeClickListener;

    public PrivacyDialog(Context context, String title, String content1First, String content1Second, String content2First, String content2Second, String cancelText) {
        super(context, R.style.dialog_custom);
        this.title = title;
        this.content1First = content1First;
        this.content1Second = content1Second;
        this.content2First = content2First;
        this.content2Second = content2Second;
        this.cancelText = cancelText;
    }

    /**
     * Must be called before the dialog is first shown, since onCreate reads the listener only once
     * when it wires the button.
     */
    public void setAgreeClick(View.OnClickListener onClickListener) {
        agreeClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_privacy_explain);
        TextView titleView = findViewById(R.id.privacy_title);
        // TextUtils.isEmpty covers both null and "", so either one selects the default title.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("将使用您以下状态");
        } else {
            titleView.setText(title);
        }
        TextView content1FirstView = findViewById(R.id.privacy_content1_1);
        if (!TextUtils.isEmpty(content1First)) {
            content1FirstView.setText(content1First);
        }
        TextView content1SecondView = findViewById(R.id.privacy_content1_2);
        if (!TextUtils.isEmpty(content1Second)) {
            content1SecondView.setText(content1Second);
        }
        TextView content2FirstView = findViewById(R.id.privacy_content2_1);
        if (!TextUtils.isEmpty(content2First)) {
            content2FirstView.setText(content2First);
        }
        TextView content2SecondView = findViewById(R.id.privacy_content2_2);
        if (!TextUtils.isEmpty(content2Second)) {
            content2SecondView.setText(content2Second);
        }

        TextView cancelView = findViewById(R.id.privacy_cancel);
        if (TextUtils.isEmpty(cancelText)) {
            cancelView.setText("我知道了");
        } else {
            cancelView.setText(cancelText);
        }
        // A custom listener replaces the default dismiss, so closing the dialog then depends on
        // that listener.
        if (agreeClickListener != null) {
            cancelView.setOnClickListener(agreeClickListener);
        } else {
            cancelView.setOnClickListener(this::onCancelClick);
        }

    }

    /**
     * The isShowing check makes repeated clicks harmless after the dialog is gone.
     */
    private void onCancelClick(View v) {
        if (isShowing()) {
            dismiss();
        }
    }

}
