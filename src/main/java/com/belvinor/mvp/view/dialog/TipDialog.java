/*
 * Shows a centred one-button tip dialog whose title, content and button text come from the
 * constructor, with defaults filled in during onCreate. The button runs the caller's listener or,
 * when none is given, dismisses the dialog.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvinor.R;

public class TipDialog extends Dialog {

    private String title;
    private String content;
    private String cancelText;
    private View.OnClickListener clickListener;

    public TipDialog(@NonNull Context context, String title, String content, String cancelText, View.OnClickListener clickListener) {
        super(context, R.style.dialog_custom);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_tip);
        TextView titleView = findViewById(R.id.tip_title);
        // A null or empty title falls back to a fixed default title.
        if (TextUtils.isEmpty(title))
            titleView.setText("提示");
        else
            titleView.setText(title);

        TextView contentView = findViewById(R.id.tip_content);
        // Empty content leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(content))
            contentView.setText(content);

        TextView cancelView = findViewById(R.id.tip_cancel);
        if (TextUtils.isEmpty(cancelText))
            cancelView.setText("取消");
        else
            cancelView.setText(cancelText);

        // A supplied listener replaces the default entirely, so it has to call dismiss itself if
        // the dialog should close.
        if (null != clickListener)
            cancelView.setOnClickListener(clickListener);
        else
            cancelView.setOnClickListener(view -> {
                // isShowing guards against dismissing a dialog that is no longer shown.
                if (isShowing())
                    dismiss();
            });
    }
}
