/*
 * Shows a GDT native ad in a play-channel banner row. getLayoutRes names the layout to inflate,
 * and each getter finds one child of the inflated root by id: the main image, the close button,
 * the ad container, the title and the description. These getters are hooks the base view class can
 * call, and every one returns null while there is no root view. getClickableViews adds the whole
 * row to the base class's click targets, and showNative passes everything to the base unchanged.
 */
package com.belvinor.ad.view.native_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ifmvo.togetherad.core.listener.NativeViewListener;
import com.ifmvo.togetherad.gdt.native_.view.BaseNativeViewGdt;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.belvinor.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BannerPLayerViewGdt extends BaseNativeViewGdt {

    /**
     * Takes a callback that accepts a log string and passes it straight to the base constructor.
     */
    public BannerPLayerViewGdt(Function1<? super String, Unit> showLog) {
        super(showLog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.gdt_banner_play_channel_adv_item;
    }

    @Override
    public ImageView getMainImageView() {
        View rootView = getRootView();
        if (rootView != null) {
            // findViewById returns null when no view with this id sits under the root, so callers
            // must still handle null even when the root exists.
            ImageView view = getRootView().findViewById(R.id.play_channel_adv_item_logo);
            return view;
        }
        return null;
    }

    @Override
    public View getCloseButton() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.iv_close);
        }
        return null;
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.gdt_play_channel_item_layout);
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
    public List<View> getClickableViews() {
        // Starts from the list the base class builds and appends the row layout to it. If either
        // the lookup or the base list is null, nothing is added, and a null base list is returned
        // as null.
        List<View> clickableViews = super.getClickableViews();
        View rootView = getRootView();
        if (rootView != null) {
            RelativeLayout playChannelAdvItemLinear = getRootView().findViewById(R.id.player_channel_adv_item_linear);
            if (playChannelAdvItemLinear != null && clickableViews != null) {
                clickableViews.add(playChannelAdvItemLinear);
            }
        }
        return clickableViews;
    }

    @Override
    public void showNative(String adPosId, Object ad, ViewGroup container, NativeViewListener listener) {
        // Adds no behaviour of its own; all binding happens in the base class.
        super.showNative(adPosId, ad, container, listener);
    }
}
