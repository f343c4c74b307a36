/*
 * Shows short text messages through a single static Toast that is reused across calls. The first
 * call builds a styled TextView for it: one ellipsized line, a rounded background and padding.
 * Later calls only swap the text. cancelToast drops the toast so that the next call builds a new
 * one.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import mimo_1011.strings.codec.StringDecoder;

public class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on first use and reused until cancelToast clears it. Both methods read and write
     * this field without synchronisation.
     */
    private static Toast toast;

    public static void showToast(String text) {
        if (!PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 2676, new Class[]{String.class}, Void.TYPE).isSupported) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            showToastWithDuration(text, 0);
        }
    }

    public static void showToastWithDuration(String text, int duration) {
        if (!PatchProxy.proxy(new Object[]{text, new Integer(duration)}, null, changeQuickRedirect, true, 2677, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Duration, gravity and style are applied only when the toast is first built. Later
            // calls keep the first duration whatever is passed.
            if (toast == null) {
                toast = new Toast(AppContext.getContext());
                TextView textView = new TextView(AppContext.getContext());
                textView.setText(text);
                textView.setTextSize(2, 13.1f);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(AndroidUtils.dipToPx(AppContext.getContext(), 10.9f));
                // A color of -1 is 0xFFFFFFFF, opaque white.
                gradientDrawable.setColor(-1);
                textView.setBackground(gradientDrawable);
                int padding = AndroidUtils.dipToPx(AppContext.getContext(), 13.1f);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], "")));
                toast.setGravity(17, 0, 0);
                toast.setDuration(duration);
                toast.setView(textView);
            } else if (toast.getView() instanceof TextView) {
                ((TextView) toast.getView()).setText(text);
            }
            // Shows the same Toast object each time, so a new message updates the existing toast.
            toast.show();
        }
    }

    public static void cancelToast() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2678, new Class[0], Void.TYPE).isSupported && toast != null) {
            // Detaches the view and drops the reference so that the next show starts from scratch.
            // The toast is not cancelled on screen.
            toast.setView(null);
            toast = null;
        }
    }
}
