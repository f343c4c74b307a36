// Stand-in for VerificationCodeView (com.jyn.vcview.VerificationCodeView), written from the
// project's call sites: a one-line code input (also usable as a layout tag) that reports every
// change through onTextChange and calls onComplete once the text reaches the code length. The
// length is the input's android:maxLength when the layout sets one, else 4.
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class VerificationCodeView extends AppCompatEditText {
    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    private OnCodeFinishListener listener;
    private int codeLength = 4;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) codeLength = ((InputFilter.LengthFilter) filter).getMax();
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "maxLength") == null) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "inputType") == null) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        setSingleLine();
        setGravity(Gravity.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                String content = s.toString();
                listener.onTextChange(VerificationCodeView.this, content);
                if (content.length() == codeLength) listener.onComplete(VerificationCodeView.this, content);
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }
}
