// Stands in for a missing part of the MiMo ad SDK: the page dots of its carousel. A plain stand-in: an empty view.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.view.View;

public class MimoTemplatePagerIndicatorView extends View {
    public MimoTemplatePagerIndicatorView(Context context) {
        super(context);
    }

    public void initPages(int count, int current) {
    }

    public void setDotSize(float selectedSize, float normalSize) {
    }

    public void setCurrentPosition(int position) {
    }

    public void setOrientation(boolean horizontal) {
    }
}
