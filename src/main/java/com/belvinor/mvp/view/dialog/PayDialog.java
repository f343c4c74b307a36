/*
 * Shows a fixed payment layout as a centred square dialog. Its side is four fifths of the shorter
 * screen dimension, e.g. a 1920x1080 display gives min 1080 and a side of 864. The context must be
 * an Activity, because onCreate casts it to read the display.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.belvinor.R;

public class PayDialog extends Dialog {

    private Context context;

    public PayDialog(Context context) {
        super(context, R.style.dialog_custom);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_pay);
        // The size comes from the default display, not the dialog's own measured size.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        int min = d.getWidth() > d.getHeight() ? d.getHeight() : d.getWidth();
        p.height = min * 4 / 5;
        p.width = min * 4 / 5;

        getWindow().setAttributes(p);

        setCanceledOnTouchOutside(true);
    }

}
