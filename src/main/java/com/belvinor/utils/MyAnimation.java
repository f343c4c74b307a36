package com.belvinor.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The "TV switching off" exit effect: the view collapses to a horizontal line, then the line
 * shrinks to its centre. It lasts 500 ms, the delay callers wait before finishing.
 */
public class MyAnimation {

    public final Animation offanim;

    public MyAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateInterpolator());
        ScaleAnimation collapse = new ScaleAnimation(1f, 1f, 1f, 0.01f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        collapse.setDuration(300);
        ScaleAnimation shrink = new ScaleAnimation(1f, 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setStartOffset(300);
        shrink.setDuration(200);
        set.addAnimation(collapse);
        set.addAnimation(shrink);
        set.setFillAfter(true);
        offanim = set;
    }
}
