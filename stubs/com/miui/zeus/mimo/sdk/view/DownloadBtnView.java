// Stands in for a missing part of the MiMo ad SDK: its download button. A plain stand-in: a TextView.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DownloadBtnView extends TextView {
    public DownloadBtnView(Context context) {
        super(context);
    }

    public DownloadBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTextSize(int unit, float size) {
        setTextSize(unit, size);
    }
}
