/*
 * Plain stand-in for the Pangrowth DP content SDK (com.bytedance.sdk.dp), a service not rebuilt
 * here: only the members the project uses. The SDK entry: start() answers success at once; the
 * video widget it creates reaches no content service, so its view only says what it stands in for.
 */
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class DPSdk {
    private static boolean started;

    private DPSdk() {
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    public static void init(Context context, String configName, DPSdkConfig config) {
    }

    public static void start(StartListener listener) {
        started = true;
        if (listener != null) {
            listener.onStartComplete(true, "started");
        }
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    private static final IDPWidgetFactory FACTORY = params -> new IDPWidget() {
        private final Fragment fragment = new VideoFragment();

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public void destroy() {
        }
    };

    /** The video feed's page. */
    public static class VideoFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("小视频（穿山甲内容 SDK 的替身：不连内容服务，没有可播的视频）");
            return text;
        }
    }
}
