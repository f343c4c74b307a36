// Stands in for a missing part of the MiMo ad SDK: the view of an app-activation popup.
// A plain stand-in: an empty view that keeps the title and button listeners it is given.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ActivatePopupStyleViewA extends FrameLayout {
    private String title;
    private View.OnClickListener cancelListener;
    private View.OnClickListener openListener;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
    }

    public static ActivatePopupStyleViewA create(Context context) {
        return new ActivatePopupStyleViewA(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        this.openListener = listener;
    }
}
