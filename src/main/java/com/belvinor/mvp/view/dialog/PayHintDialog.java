/*
 * Shows a centred payment hint with yes and no buttons. The two click listeners are stored by the
 * constructor and attached in onCreate. The dialog adds no dismiss logic of its own, so closing it
 * depends on the supplied listeners.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvinor.R;


public class PayHintDialog extends Dialog {

    private View.OnClickListener yesListener;
    private View.OnClickListener noListener;
    private Context context;

    public PayHintDialog(Context context, View.OnClickListener yesListener, View.OnClickListener noListener) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.yesListener = yesListener;
        this.noListener = noListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_hint_pay);

        TextView tv_yes = (TextView) findViewById(R.id.hint_dialog_pay_yes);
        TextView tv_no = (TextView) findViewById(R.id.hint_dialog_pay_no);

        // A null listener leaves that button with no click action.
        tv_yes.setOnClickListener(yesListener);
        tv_no.setOnClickListener(noListener);
    }

}
