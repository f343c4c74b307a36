/*
 * Shows a TaKu native ad in a play-channel banner row. Each getter finds a child of the inflated
 * root by id: the ATNativeAdView container, the render view, the frames for the main media and the
 * logo, the close button, the title and the description. Every getter returns null while no root
 * exists, and getActionButton always returns null. Unlike the GDT rows, getClickableViews builds
 * its own list from three of these getters rather than extending the base class's list.
 */
package com.belvinor.ad.view.native_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.ifmvo.togetherad.core.listener.NativeViewListener;
import com.dravera.taku.native_.view.BaseNativeViewTaKu;
import com.belvinor.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BannerPLayerViewTaKu extends BaseNativeViewTaKu {

    /**
     * The log callback is handed unchanged to the base constructor.
     */
    public BannerPLayerViewTaKu(Function1<? super String, Unit> showLog) {
        super(showLog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.taku_banner_play_channel_adv_item;
    }

    @Override
    public ATNativeAdView getNativeAdContainer() {
        View rootView = getRootView();
        if (rootView != null) {
            // The result is cast to ATNativeAdView on return, so the view with this id in this
            // layout must be that type or a ClassCastException follows.
            return getRootView().findViewById(R.id.play_channel_item_layout);
        }
        return null;
    }

    @Override
    public View getRenderView() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.render_view);
        }
        return null;
    }

    @Override
    public FrameLayout getMainView() {
        View rootView = getRootView();
        if (rootView != null) {
            // The main media slot is looked up as a FrameLayout, so a different view type under
            // this id would fail with a ClassCastException.
            return getRootView().findViewById(R.id.play_channel_adv_item_logo);
        }
        return null;
    }

    @Override
    public FrameLayout getLogoView() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.item_logo);
        }
        return null;
    }

    @Override
    public Button getActionButton() {
        // This layout supplies no action button, so null comes back even when the root view
        // exists.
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
        // Builds a fresh list each call, in the order container, title, description, and adds each
        // view only if its lookup found it. With no root view every getter returns null, so the
        // list comes back empty but never null.
        List<View> clickableViews = new ArrayList<>();
        ATNativeAdView nativeAdContainer = getNativeAdContainer();
        if (nativeAdContainer != null) {
            clickableViews.add(nativeAdContainer);
        }
        TextView titleTextView = getTitleTextView();
        if (titleTextView != null) {
            clickableViews.add(titleTextView);
        }
        TextView descTextView = getDescTextView();
        if (descTextView != null) {
            clickableViews.add(descTextView);
        }

        return clickableViews;
    }


    @Override
    public void showNative(String adPosId, Object ad, ViewGroup container, NativeViewListener listener) {
        // Delegates unchanged to the base class.
        super.showNative(adPosId, ad, container, listener);
    }
}
