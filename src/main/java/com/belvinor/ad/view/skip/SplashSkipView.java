package com.belvinor.ad.view.skip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The app's own skip button for the splash ad, handed to the splash provider in place of the ad
 * network's: a rounded, half-transparent "跳过 N" label, N being the seconds left.
 */
public class SplashSkipView {

    private TextView skipView;

    /**
     * Builds the label; the provider places it over the ad and handles the taps.
     */
    public View onCreateSkipView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x66000000);
        background.setCornerRadius(16 * density);
        textView.setBackground(background);
        textView.setText("跳过");
        skipView = textView;
        return textView;
    }

    /**
     * Shows the seconds left; does nothing before onCreateSkipView.
     */
    public void handleTime(int second) {
        if (skipView != null) {
            skipView.setText("跳过 " + second);
        }
    }
}
