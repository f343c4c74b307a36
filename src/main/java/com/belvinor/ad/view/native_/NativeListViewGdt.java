/*
 * Shows a GDT native ad as an item in a live list. The getters find the close button, the image,
 * the container, the title and the description by id, and each returns null when no root view
 * exists. getClickableViews adds the row layout to the base class's click targets.
 * getLogoLayoutParams positions the logo box. Once the base has shown the ad, showNative hides
 * ad_logo_layout.
 */
package com.belvinor.ad.view.native_;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ifmvo.togetherad.core.listener.NativeViewListener;
import com.ifmvo.togetherad.core.utils.SizeExtKt;
import com.ifmvo.togetherad.gdt.native_.view.BaseNativeViewGdt;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.belvinor.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NativeListViewGdt extends BaseNativeViewGdt {

    /**
     * Passes the string-taking log callback straight to the base constructor.
     */
    public NativeListViewGdt(Function1<? super String, Unit> showLog) {
        super(showLog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.gdt_live_list_adv_item;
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
    public ImageView getMainImageView() {
        View rootView = getRootView();
        if (rootView != null) {
            ImageView view = getRootView().findViewById(R.id.item_image_tvlogo);
            return view;
        }
        return null;
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        View rootView = getRootView();
        if (rootView != null) {
            // The container id here is gdt_live_list_item_layout, and its view must be a
            // NativeAdContainer or the implicit cast on return fails.
            return getRootView().findViewById(R.id.gdt_live_list_item_layout);
        }
        return null;
    }

    @Override
    public TextView getTitleTextView() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.item_title);
        }
        return null;
    }

    @Override
    public TextView getDescTextView() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.item_subtext);
        }
        return null;
    }

    @Override
    public List<View> getClickableViews() {
        // Appends the row layout to the base list only when both are non-null; otherwise the base
        // result, possibly null, is returned untouched.
        List<View> clickableViews = super.getClickableViews();
        View rootView = getRootView();
        if (rootView != null) {
            RelativeLayout playChannelAdvItemLinear = getRootView().findViewById(R.id.live_list_adv_item_layout);
            if (playChannelAdvItemLinear != null && clickableViews != null) {
                clickableViews.add(playChannelAdvItemLinear);
            }
        }
        return clickableViews;
    }

    /**
     * Width is 30dp and height is wrap-content, at the bottom left, with a 10dp bottom margin and a
     * 56dp left margin.
     */
    @Override
    public FrameLayout.LayoutParams getLogoLayoutParams() {
        // Truncating casts turn each pixel size from getDp into an int, so a value such as 30.75
        // becomes 30.
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(((int) (SizeExtKt.getDp(30F))), ViewGroup.LayoutParams.WRAP_CONTENT);
        // LEFT rather than START keeps the box on the physical left even in right-to-left locales.
        linearLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        linearLayoutParams.bottomMargin = (int) (SizeExtKt.getDp(10F));
        linearLayoutParams.leftMargin = (int) (SizeExtKt.getDp(56F));
        return linearLayoutParams;
    }

    @Override
    public void showNative(String adPosId, Object ad, ViewGroup container, NativeViewListener listener) {
        // Runs before the hide so that the hide is applied after the base binding.
        super.showNative(adPosId, ad, container, listener);

        LinearLayout adLogoLayout = getRootView().findViewById(R.id.ad_logo_layout);
        // GONE frees the logo layout's space, so nearby views can move into it.
        adLogoLayout.setVisibility(View.GONE);
    }
}
