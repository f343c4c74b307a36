/*
 * Collects a nickname in a dialog and hands it to a CallbackBundle once it passes validation. The
 * constructor inflates the layout into the inherited rootView and then wires the views. While the
 * user types, a listener keeps a "count/16" label up to date. Both buttons go through a one-second
 * click throttle. Confirm rejects empty text, and text with any character in the pattern's ranges,
 * by setting an error on the field; otherwise it sends a Bundle to the callback.
 */
package com.belvinor.mvp.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.interfaces.CallbackBundle;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class NickNameDialog extends TvBaseDialog {
    /**
     * Character ranges that are refused in nicknames; find() rejects the name if any single
     * character falls in one of them.
     */
    public static final String EMOJI_PATTERN =
        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]";
    Pattern emojiPattern = Pattern.compile(EMOJI_PATTERN,
        Pattern.UNICODE_CASE |
            Pattern.CASE_INSENSITIVE);


    public EditText nickName;

    /**
     * The inherited context, resources and rootView fields are filled before initViews runs,
     * because the lookups in initViews need the content view to be set first.
     */
    public NickNameDialog(Context context, final CallbackBundle callbackBundle) {
        super(context);
        this.context = context;
        resources = context.getResources();
        rootView = View.inflate(context, R.layout.dialog_nickname, null);
        setContentView(rootView);
        initViews(callbackBundle);
    }

    private void initViews(final CallbackBundle callbackBundle) {
        nickName = findViewById(R.id.nick_dialog_nickName);
        TextView cancel = findViewById(R.id.nick_dialog_cancel);
        TextView confirm = findViewById(R.id.nick_dialog_confirm);
        TextView nickNameCount = findViewById(R.id.nick_dialog_nickName_count);
        nickName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over a fixed 16, e.g. five characters give "5/16"; the
                // listener itself does not cap the length.
                nickNameCount.setText(String.valueOf(s.length() + "/16"));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // throttleFirst lets through the first click in each one-second window and drops the rest,
        // so a quick double tap closes or submits only once.
        RxView.clicks(cancel)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(this::onCancelClick);
        RxView.clicks(confirm)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> onConfirmClick(callbackBundle, o));
    }

    private void onCancelClick(Object o) throws Exception {
        dismiss();
    }

    /**
     * The checks run in order and the first failure returns early, so at most one error is shown.
     * A valid name reaches the callback under the Bundle key "nickName".
     */
    private void onConfirmClick(CallbackBundle callbackBundle, Object o) throws Exception {
        String nick = nickName.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            nickName.setError(context.getString(R.string.empty_nickname));
            return;
        }
        if (emojiPattern.matcher(nick).find()) {
            nickName.setError(context.getString(R.string.not_support_emoji));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("nickName", nick);
        callbackBundle.callback(bundle);
    }
}
