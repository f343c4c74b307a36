/*
 * Plain stand-in for the Pangrowth DJX short-drama SDK (com.bytedance.sdk.djx), a service not
 * rebuilt here: only the members the project uses. The SDK entry: it never starts (start() answers
 * false at once), and the widgets it creates have nothing to show (an empty fragment).
 */
package com.bytedance.sdk.djx;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class DJXSdk {
    private DJXSdk() {
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    public static void init(Context context, String configName, DJXSdkConfig config) {
    }

    public static void start(StartListener listener) {
        if (listener != null) {
            listener.onStartComplete(false, "content service not available");
        }
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }

    private static final IDJXWidgetFactory FACTORY = params -> new IDJXWidget() {
        private final Fragment fragment = new Fragment();

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public void destroy() {
        }
    };
}
