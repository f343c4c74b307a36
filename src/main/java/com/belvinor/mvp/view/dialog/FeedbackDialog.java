/*
 * Shows a feedback result dialog whose icon and message depend on the status string given to the
 * constructor. onCreate picks the success pair only for exactly "success" and the error pair for
 * any other value. setText and showDialog change the message afterwards. Both depend on
 * messageView, which exists only after the first show has run onCreate.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.R;

public class FeedbackDialog extends Dialog {
    private ImageView imageView;
    private TextView messageView;

    private String status;

    public FeedbackDialog(Context context, String status) {
        super(context, R.style.dialogstyle);
        this.status = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog);
        messageView = findViewById(R.id.feedback_text);
        imageView = findViewById(R.id.feedback_img);

        // A null status would throw here, so callers must pass a non-null string.
        if (status.equals("success")) {
            imageView.setImageResource(R.drawable.feedback_success);
            messageView.setText("感谢您的反馈");
        } else {
            imageView.setImageResource(R.drawable.feedback_error);
            messageView.setText("当前操作频繁\n  请稍候再试");
        }
    }

    /**
     * Only valid after the first show, since messageView is created in onCreate. Empty text hides
     * the view, and later non-empty text shows it again.
     */
    public void setText(String message) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
            messageView.setText("");
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    /**
     * show() runs onCreate on the first call, so the text chosen there is then overwritten with
     * the argument; the null check only matters if show did not create the views.
     */
    public void showDialog(String status) {
        show();
        if (messageView != null){
            messageView.setText(status);
        }
    }
}
