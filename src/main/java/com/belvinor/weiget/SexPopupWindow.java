/*
 * A bottom popup with two choices and a cancel button. Each choice reports a click event under
 * className and then hands the caller a Bundle, while cancel only dismisses. The constructor both
 * builds and shows the popup, so callers only need to create it.
 */
package com.belvinor.weiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.interfaces.CallbackBundle;

/**
 * 选择性别的底部弹窗，创建后立即显示。
 * 选中后以 Bundle 回传 "sex"：1 男，0 女；弹窗由调用方在修改成功后关闭，取消则直接关闭。
 */
public class SexPopupWindow extends PopupWindow {
    private final Context context;
    private final String className;
    private final CallbackBundle callbackBundle;

    /**
     * className is used only as the page label in the click report.
     */
    public SexPopupWindow(Context context, String className, CallbackBundle callbackBundle) {
        super(context);
        this.context = context;
        this.className = className;
        this.callbackBundle = callbackBundle;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_sex, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.anim_dialog);

        contentView.findViewById(R.id.pop_sex_man).setOnClickListener(v -> select(1, "男"));
        contentView.findViewById(R.id.pop_sex_woman).setOnClickListener(v -> select(0, "女"));
        contentView.findViewById(R.id.pop_sex_cancel).setOnClickListener(v -> dismiss());

        // Without a running Activity, the popup is built but never shown.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    private void select(int sex, String label) {
        // The click is reported even when no callback was given.
        TD.INSTANCE.report(context, "按钮点击", label + "_按钮被点击", className);
        Bundle bundle = new Bundle();
        bundle.putInt("sex", sex);
        if (callbackBundle != null) {
            callbackBundle.callback(bundle);
        }
    }
}
