/*
 * Wraps a download button and an icon in a layout that pulses them with an endless animator.
 * onFinishInflate finds both child views, then builds and starts the animator. On every frame, the
 * animator's interpolator scales the icon and resizes the button text. Window attach and detach
 * start and cancel the same animator, while startAnimation and stopAnimation also show or hide the
 * icon. The interpolator reads the icon and downloadBtn fields directly, so they must be found
 * before the animator first runs.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class DownloadButtonLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One animator is shared by the lifecycle callbacks and the start and stop methods. It is null
     * until onFinishInflate or startAnimation creates it.
     */
    private ValueAnimator animator;
    private DownloadBtnView downloadBtn;
    private ImageView icon;

    public DownloadButtonLayout(Context context) {
        this(context, null);
    }

    /**
     * The float range 0 to 1 only drives timing; the visual work happens as a side effect inside
     * the interpolator.
     */
    private ValueAnimator getAnimator() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3052, new Class[0], ValueAnimator.class);
        if (proxy.isSupported) {
            return (ValueAnimator) proxy.result;
        }
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        // A repeat count of -1 keeps the animator cycling until it is paused or cancelled, and
        // each 500 ms cycle restarts from 0.
        ofFloat.setRepeatCount(-1);
        ofFloat.setRepeatMode(1);
        ofFloat.setDuration(500);
        ofFloat.setInterpolator(new TimeInterpolator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Returns its input unchanged, so the timing stays linear. Its real job is a per-frame
            // hook that sets the scale of the icon and the button.
            @Override
            public float getInterpolation(float input) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 3058, new Class[]{Float.TYPE}, Float.TYPE);
                if (proxy.isSupported) {
                    return ((Float) proxy.result).floatValue();
                }
                // Shrink the button slightly during part of each cycle
                float scale = 1.0f;
                // Only inputs in the range above 0.5 and up to 0.82 shrink the views, which is
                // about 250 ms to 410 ms of each 500 ms cycle. For example, input 0.6 gives scale
                // 0.9 and text size 14.4, while input 0.3 gives scale 1.0 and text size 16.
                if (((double) input) > 0.5d && ((double) input) <= 0.82d) {
                    scale = 0.9f;
                }
                icon.setScaleX(scale);
                icon.setScaleY(scale);
                downloadBtn.updateTextSize(1, scale * 16.0f);
                if (Build.VERSION.SDK_INT >= 21) {
                    Drawable background = downloadBtn.getBackground();
                    if (background instanceof RippleDrawable) {
                        // While shrunk, the ripple background gets an extra state entry besides
                        // the one set otherwise, so the pressed look follows the pulse.
                        if (scale == 0.9f) {
                            ((RippleDrawable) background).setState(new int[]{16842919, 16842910});
                        } else {
                            ((RippleDrawable) background).setState(new int[]{16842910});
                        }
                    }
                }
                return input;
            }
        });
        return ofFloat;
    }

    @Override
    public void onAttachedToWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3055, new Class[0], Void.TYPE).isSupported) {
            super.onAttachedToWindow();
            // The isRunning check keeps an animator that is already going from being started a
            // second time when the view is reattached.
            if (this.animator != null && !this.animator.isRunning()) {
                this.animator.start();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3056, new Class[0], Void.TYPE).isSupported) {
            super.onDetachedFromWindow();
            if (this.animator != null) {
                // Cancelling on detach stops the per-frame callbacks from touching views that have
                // left the window.
                this.animator.cancel();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3051, new Class[0], Void.TYPE).isSupported) {
            super.onFinishInflate();
            this.downloadBtn = (DownloadBtnView) ViewFactory.findView(this, LayoutResolver.getId(StringDecoder.decode(new byte[0], "")));
            this.icon = (ImageView) ViewFactory.findView(this, LayoutResolver.getId(StringDecoder.decode(new byte[0], "")));
            // Both child views are assigned just above, before the animator starts calling the
            // interpolator that uses them.
            this.animator = getAnimator();
            this.animator.start();
        }
    }

    public void setText(CharSequence text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3057, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            this.downloadBtn.setText(text);
        }
    }

    public DownloadButtonLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void startAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3053, new Class[0], Void.TYPE).isSupported) {
            // Creates the animator lazily, covering calls made before onFinishInflate has run.
            if (this.animator == null) {
                this.animator = getAnimator();
            }
            if (this.icon != null) {
                this.icon.setVisibility(View.VISIBLE);
            }
            this.animator.start();
        }
    }

    public void stopAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3054, new Class[0], Void.TYPE).isSupported) {
            if (this.icon != null) {
                this.icon.setVisibility(View.INVISIBLE);
            }
            if (this.animator != null) {
                // Pausing keeps the animator object, so a later startAnimation reuses it.
                // Listeners are cleared, but the interpolator stays.
                this.animator.pause();
                this.animator.removeAllListeners();
            }
        }
    }
}
