// Stands in for a missing part of the MiMo ad SDK: the base of its template video views. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

public abstract class BaseTemplateVideoView extends FrameLayout {
    public BaseTemplateVideoView(Context context) {
        super(context);
    }

    public BaseTemplateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public abstract void notifyPlayStateChanged(boolean isPlaying);

    public void applyOrientation(int orientation) {
    }
}
