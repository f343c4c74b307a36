/*
 * Shows a CSJ native ad in a play-channel row. The layout is named by getLayoutRes, and the
 * getters return the close button, the image, the title and the description, each found by id
 * under the inflated root. They return null when no root exists. showNative adds nothing to the
 * base behaviour.
 */
package com.belvinor.ad.view.native_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ifmvo.togetherad.core.listener.NativeViewListener;
import com.ifmvo.togetherad.csj.native_.view.BaseNativeViewCsj;
import com.belvinor.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NativePLayerViewCsj extends BaseNativeViewCsj {

    /**
     * Hands the log callback to the base constructor unchanged.
     */
    public NativePLayerViewCsj(Function1<? super String, Unit> showLog) {
        super(showLog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.play_channel_adv_item;
    }

    @Override
    public View getCloseButton() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.item_close);
        }
        return null;
    }

    @Override
    public ImageView getMainImageView_1() {
        View rootView = getRootView();
        if (rootView != null) {
            // The id is assigned to an ImageView, so the layout must hold an ImageView under this
            // id or a ClassCastException follows.
            ImageView view = getRootView().findViewById(R.id.play_channel_adv_item_logo);
            return view;
        }
        return null;
    }

    @Override
    public TextView getTitleTextView() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.play_channel_adv_item_title);
        }
        return null;
    }

    @Override
    public TextView getDescTextView() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.play_channel_adv_item_content);
        }
        return null;
    }

    @Override
    public void showNative(String adPosId, Object ad, ViewGroup container, NativeViewListener listener) {
        // Only delegates to the base class.
        super.showNative(adPosId, ad, container, listener);
    }
}
