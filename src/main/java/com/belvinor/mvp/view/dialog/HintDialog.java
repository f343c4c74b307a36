/*
 * Shows a hint dialog with title, content and two buttons, all fixed at construction. One
 * constructor also takes a background resource, and the other leaves it at -1, which keeps the
 * layout's own background. Cancel is wired internally to dismiss, with taps throttled to one per
 * second. Confirm gets the caller's listener directly and has no built-in dismiss, so that
 * listener decides whether the dialog closes.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;

import java.util.concurrent.TimeUnit;

public class HintDialog extends Dialog {

    private Context context;
    private String title;
    private String content;
    private String confirmText;
    private View.OnClickListener confirmListener;
    private String cancelText;
    /**
     * -1 means no custom background; onCreate applies the resource only when a different value was
     * passed in.
     */
    private int backgroundRes = -1;


    public HintDialog(Context context, String title, String content, String cancelText, String confirmText, int backgroundRes, View.OnClickListener confirmListener) {
        super(context, R.style.dialog_custom);
        this.backgroundRes = backgroundRes;
        this.context = context;
        this.content = content;
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;

    }


    /**
     * Leaves backgroundRes at -1, so the layout's default background is used.
     */
    public HintDialog(Context context, String title, String content, String cancelText, String confirmText, View.OnClickListener confirmListener) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.content = content;
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        RelativeLayout relativeLayout = findViewById(R.id.dialog_hint_root);
        if (backgroundRes != -1) {
            relativeLayout.setBackgroundResource(backgroundRes);
        }

        TextView cancelButton = findViewById(R.id.hint_dialog_cancel);
        cancelButton.setText(cancelText);

        TextView confirmButton = findViewById(R.id.hint_dialog_confirm);
        confirmButton.setText(confirmText);

        TextView contentTextView = findViewById(R.id.hint_dialog_content);
        TextView titleTextView = findViewById(R.id.hint_dialog_title);

        titleTextView.setText(title);
        contentTextView.setText(content);

        // Taps within one second of a handled tap are ignored, so a double tap cannot dismiss
        // twice.
        RxView.clicks(cancelButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onCancelClicked);
        // The caller's listener replaces any click handling; a null listener leaves the confirm
        // button doing nothing.
        confirmButton.setOnClickListener(confirmListener);
    }

    private void onCancelClicked(Object event) throws Exception {
        dismiss();
    }

}
