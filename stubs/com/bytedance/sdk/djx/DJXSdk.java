/*
 * Plain stand-in for the Pangrowth DJX short-drama SDK (com.bytedance.sdk.djx), a service not
 * rebuilt here: only the members the project uses. The SDK entry: start() answers success at once;
 * the drama widget it creates reaches no content service, so it has no drama to play: its view
 * says what it stands in for, shows the free episodes it was given and, on a tap on the first
 * locked one, asks the app's unlock listener how to unlock (by ad, and no ad is to be had here).
 */
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

import java.util.HashMap;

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
            listener.onStartComplete(true, "started");
        }
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }

    private static final IDJXWidgetFactory FACTORY = params -> new IDJXWidget() {
        private final DramaFragment fragment = DramaFragment.of(params);

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public void destroy() {
        }
    };

    /** The drama feed's page. */
    public static class DramaFragment extends Fragment {
        private DJXWidgetDrawParams params;

        static DramaFragment of(DJXWidgetDrawParams params) {
            DramaFragment fragment = new DramaFragment();
            fragment.params = params;
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout page = new LinearLayout(inflater.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(inflater.getContext());
            text.setText("短剧（穿山甲短剧 SDK 的替身：不连内容服务，没有可播的剧）");
            page.addView(text);
            DJXDramaDetailConfig detail = params == null ? null : params.mDetailConfig;
            if (detail == null) {
                return page;
            }
            page.setPadding(0, (int) (params.mTitleTopMargin * getResources().getDisplayMetrics().density), 0, 0);
            text.append("\n每部剧前 " + detail.mFreeSet + " 集免费，之后的集要解锁");
            Button unlock = new Button(inflater.getContext());
            unlock.setText("解锁第 " + (detail.mFreeSet + 1) + " 集");
            unlock.setOnClickListener(v -> detail.mUnlockListener.unlockFlowStart(new DJXDrama(),
                    info -> text.append("\n看广告解锁 " + info.lockSet + " 集：没有广告可看，未解锁"), new HashMap<>()));
            page.addView(unlock);
            return page;
        }
    }
}
