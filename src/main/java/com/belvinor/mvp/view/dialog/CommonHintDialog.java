/*
 * Builds a centered dialog whose title, message, two button labels and two click listeners all
 * come from the constructor and are applied in onCreate. Empty or null texts hide their views.
 * Title and message collapse with GONE, while a button without text only turns INVISIBLE and keeps
 * its space. The dialog attaches no closing behavior of its own, so each listener decides whether
 * to dismiss.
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

/**
 * All fields are set once by the constructor; nothing changes them after the dialog is created.
 */
public class CommonHintDialog extends Dialog {

    private Context context;
    private String title;
    private String content;
    private String noText;
    private String yesText;
    private View.OnClickListener noListener;
    private View.OnClickListener yesListener;

    public CommonHintDialog(Context context, String title, String content, String noText, String yesText, View.OnClickListener noListener,
                            View.OnClickListener yesListener) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.title = title;
        this.content = content;
        this.yesText = yesText;
        this.noText = noText;
        this.yesListener = yesListener;
        this.noListener = noListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_hint_common);

        TextView titleView = findViewById(R.id.common_hint_dialog_title);
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(this.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView contentView = findViewById(R.id.common_hint_dialog_content);
        if (!TextUtils.isEmpty(this.content)) {
            contentView.setText(this.content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        TextView yesView = findViewById(R.id.common_hint_dialog_yes);
        if (!TextUtils.isEmpty(this.yesText)) {
            yesView.setText(this.yesText);
            yesView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so the other button stays in the same place.
            yesView.setVisibility(View.INVISIBLE);
        }

        TextView noView = findViewById(R.id.common_hint_dialog_no);
        if (!TextUtils.isEmpty(this.noText)) {
            noView.setText(this.noText);
            noView.setVisibility(View.VISIBLE);
        } else {
            noView.setVisibility(View.INVISIBLE);
        }

        // A null listener leaves the button with no click action, so tapping it does nothing and
        // the dialog stays open.
        if (this.yesListener != null) {
            yesView.setOnClickListener(this.yesListener);
        }

        if (this.noListener != null) {
            noView.setOnClickListener(this.noListener);
        }
    }
}
