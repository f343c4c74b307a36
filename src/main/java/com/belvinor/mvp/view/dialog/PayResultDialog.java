/*
 * Shows the outcome of a payment in a square, centred dialog that is four fifths of the shorter
 * screen side. The isSuccess flag chooses the image and hint text. On confirm, the dialog closes
 * and passes a success or failure label, together with reportExtra, to TD.INSTANCE.report. The
 * context must be an Activity for the display lookup.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.dataReport.TD;


public class PayResultDialog extends Dialog {

    private Context context;
    private boolean isSuccess;
    /**
     * Extra data passed unchanged to the report call on confirm.
     */
    private String reportExtra;

    public PayResultDialog(Context context, boolean isSuccess, String reportExtra) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.isSuccess = isSuccess;
        this.reportExtra = reportExtra;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_pay_result);


        TextView tv_confirm = (TextView) findViewById(R.id.pay_result_confirm);
        TextView tv_hint = (TextView) findViewById(R.id.pay_result_hint);
        ImageView dialog_img = (ImageView) findViewById(R.id.pay_dialog_img);

        // Only the failure case changes the views; on success, the image and hint keep whatever
        // the layout defines.
        if (!isSuccess) {
            dialog_img.setImageResource(R.drawable.pay_fail);
            tv_hint.setText("充值失败");
        }

        tv_confirm.setOnClickListener(this::onConfirmClick);


        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        int min = d.getWidth() > d.getHeight() ? d.getHeight() : d.getWidth();
        p.height = min * 4 / 5;
        p.width = min * 4 / 5;

        getWindow().setAttributes(p);


        setCanceledOnTouchOutside(true);
    }

    /**
     * The dialog is dismissed before the report call, so a failing report call does not keep it
     * open.
     */
    private void onConfirmClick(View v) {
        dismiss();
        if (!isSuccess) {
            TD.INSTANCE.report(context, "按钮点击", "充值失败-确定_按钮被点击", reportExtra);
        } else {
            TD.INSTANCE.report(context, "按钮点击", "充值成功-确定_按钮被点击", reportExtra);
        }
    }

}
