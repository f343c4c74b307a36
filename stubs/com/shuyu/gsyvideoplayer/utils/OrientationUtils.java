// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.OrientationUtils), written from the
// project's call sites. It turns the activity with the device: to landscape (isLand 1, or 2 when
// upside down) when the sensor reads landscape, back to portrait (isLand 0) when it reads an
// upright angle as set by the OrientationOption. resolveByClick switches by hand and
// backToProtVideo returns to portrait; the sensor then leaves the hand-made choice alone until the
// device is turned to match it. setEnable(false) stops following the sensor; releaseListener stops
// listening.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationOption option;
    private final OrientationEventListener listener;
    private int isLand;
    private boolean enable = true;
    private boolean heldByClick;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player, OrientationOption option) {
        this.activity = activity;
        this.option = option != null ? option : new OrientationOption();
        listener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int angle) {
                onAngle(angle);
            }
        };
        listener.enable();
    }

    private void onAngle(int angle) {
        if (!enable || angle == OrientationEventListener.ORIENTATION_UNKNOWN || activity.isFinishing()) return;
        boolean portrait = angle <= option.getNormalPortraitAngleStart() || angle >= option.getNormalPortraitAngleEnd();
        int land = angle >= 230 && angle <= 310 ? 1 : angle >= 50 && angle <= 130 ? 2 : 0;
        if (portrait) {
            if (heldByClick) {
                if (isLand == 0) heldByClick = false;
                return;
            }
            if (isLand != 0) apply(0);
        } else if (land != 0) {
            if (heldByClick) {
                if (isLand != 0) heldByClick = false;
                return;
            }
            if (isLand != land) apply(land);
        }
    }

    private void apply(int land) {
        isLand = land;
        activity.setRequestedOrientation(land == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : land == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    public void resolveByClick() {
        heldByClick = true;
        apply(isLand == 0 ? 1 : 0);
    }

    public void backToProtVideo() {
        if (isLand > 0) {
            heldByClick = true;
            apply(0);
        }
    }

    public int getIsLand() {
        return isLand;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void releaseListener() {
        listener.disable();
    }
}
