/*
 * Shows and hides a single view as a window overlay, using the window manager of the activity that
 * ActivityTracker reports as current. A Builder collects the view, size, vertical offset and
 * listener, then copies them into a new instance through private setters. Layout params are
 * created once, when the field is initialised, and the setters change that same object. The shown
 * flag tracks whether the view is currently added, so show adds it at most once and hide removes
 * it only when added. The listener hears onShow or onHide after each attempt, including the early
 * returns.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class FloatingWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Runs during construction, before build applies size and y to these same params.
     */
    private WindowManager.LayoutParams layoutParams = createLayoutParams();
    private VisibilityListener listener;
    private boolean shown;
    private View view;
    private WindowManager windowManager;

    public interface VisibilityListener {
        void onHide();

        void onShow();
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private VisibilityListener listener;
        private View view;
        private int width;
        private int height;
        private int y;

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder listener(VisibilityListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder y(int y) {
            this.y = y;
            return this;
        }

        /**
         * Always calls setSize and setY, so a width, height or y never set on the builder is
         * passed as 0.
         */
        public FloatingWindow build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3050, new Class[0], FloatingWindow.class);
            if (proxy.isSupported) {
                return (FloatingWindow) proxy.result;
            }
            FloatingWindow floatingWindow = new FloatingWindow();
            floatingWindow.setView(this.view);
            floatingWindow.setSize(this.width, this.height);
            floatingWindow.setY(this.y);
            floatingWindow.setListener(this.listener);
            return floatingWindow;
        }
    }

    private FloatingWindow() {
    }

    private void setView(View view) {
        this.view = view;
    }

    private void setSize(int width, int height) {
        WindowManager.LayoutParams params = this.layoutParams;
        params.width = width;
        params.height = height;
    }

    private void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    private void setY(int y) {
        this.layoutParams.y = y;
    }

    /**
     * Fetched lazily and then cached. Later calls reuse the first activity's manager even if the
     * current activity changes, and return null while no activity is current.
     */
    private WindowManager getWindowManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3045, new Class[0], WindowManager.class);
        if (proxy.isSupported) {
            return (WindowManager) proxy.result;
        }
        WindowManager manager = this.windowManager;
        if (manager != null) {
            return manager;
        }
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            this.windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[0], ""));
        }
        return this.windowManager;
    }

    private void dispatchShow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3043, new Class[0], Void.TYPE).isSupported && this.listener != null) {
            this.listener.onShow();
        }
    }

    private void dispatchHide() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3044, new Class[0], Void.TYPE).isSupported && this.listener != null) {
            this.listener.onHide();
        }
    }

    /**
     * When PatchProxy reports the call as supported, its result replaces these params entirely.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3042, new Class[0], WindowManager.LayoutParams.class);
        if (proxy.isSupported) {
            return (WindowManager.LayoutParams) proxy.result;
        }
        // The flags, type, width and height are all reassigned after construction.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2, -3);
        params.flags = 196648;
        params.type = 2;
        params.gravity = 81;
        params.width = -2;
        params.height = -2;
        return params;
    }

    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3040, new Class[0], Void.TYPE).isSupported) {
            // With no view or no window manager, nothing is added, but the listener is still told
            // onShow.
            if (this.view == null) {
                dispatchShow();
                return;
            }
            WindowManager manager = getWindowManager();
            if (manager == null) {
                dispatchShow();
                return;
            }
            if (this.view != null) {
                this.view.setVisibility(View.VISIBLE);
            }
            // The shown flag prevents a second addView for a view that is already attached.
            if (!this.shown) {
                try {
                    manager.addView(this.view, this.layoutParams);
                    this.shown = true;
                } catch (Exception e) {
                    if (!this.shown) {
                        dispatchHide();
                        return;
                    }
                } catch (Throwable th) {
                    if (this.shown) {
                        dispatchShow();
                    } else {
                        dispatchHide();
                    }
                    throw th;
                }
                dispatchShow();
            }
        }
    }

    public void hide() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3041, new Class[0], Void.TYPE).isSupported) {
            // With no view or no window manager, hide also reports onShow rather than onHide.
            if (this.view == null) {
                dispatchShow();
                return;
            }
            WindowManager manager = getWindowManager();
            if (manager == null) {
                dispatchShow();
                return;
            }
            if (this.view != null) {
                this.view.setVisibility(View.GONE);
            }
            if (this.shown) {
                try {
                    // removeViewImmediate detaches the view synchronously, so shown is cleared
                    // only after the removal has completed.
                    manager.removeViewImmediate(this.view);
                    this.shown = false;
                } catch (Exception e) {
                    if (this.shown) {
                        dispatchShow();
                        return;
                    }
                } catch (Throwable th) {
                    if (!this.shown) {
                        dispatchHide();
                    } else {
                        dispatchShow();
                    }
                    throw th;
                }
                dispatchHide();
            }
        }
    }
}
