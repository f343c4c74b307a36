/*
 * Shows a GDT native ad as a game list item. The getters find the image, the NativeAdContainer,
 * the title and the description by id, and getClickableViews adds a ConstraintLayout area to the
 * base class's click targets. After the base binding, showNative writes a random number into the
 * adv_item_text_online view, but only for NativeUnifiedADData objects.
 */
package com.belvinor.ad.view.native_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ifmvo.togetherad.core.listener.NativeViewListener;
import com.ifmvo.togetherad.gdt.native_.view.BaseNativeViewGdt;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.belvinor.R;

import java.util.List;
import java.util.Random;

public class NativeGameViewGdt extends BaseNativeViewGdt {

    @Override
    public int getLayoutRes() {
        return R.layout.gdt_dylive_adv_item;
    }

    @Override
    public ImageView getMainImageView() {
        View rootView = getRootView();
        if (rootView != null) {
            ImageView view = getRootView().findViewById(R.id.adv_item_img);
            return view;
        }
        return null;
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        View rootView = getRootView();
        if (rootView != null) {
            // The cast to NativeAdContainer happens on return, so the view under this id must be
            // that type.
            return getRootView().findViewById(R.id.gdt_dylive_adv_item_layout);
        }
        return null;
    }

    @Override
    public TextView getTitleTextView() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.adv_item_text_title);
        }
        return null;
    }

    @Override
    public TextView getDescTextView() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.adv_item_text_content);
        }
        return null;
    }

    @Override
    public List<View> getClickableViews() {
        // Appends the game list area to the base list. A null lookup or a null base list leaves
        // the result as the base class gave it.
        List<View> clickableViews = super.getClickableViews();
        View rootView = getRootView();
        if (rootView != null) {
            // The lookup is assigned to a ConstraintLayout, so a view of another type under this
            // id throws ClassCastException here.
            ConstraintLayout gameListLayoutAre = getRootView().findViewById(R.id.game_list_layout_are);
            if (gameListLayoutAre != null && clickableViews != null) {
                clickableViews.add(gameListLayoutAre);
            }
        }
        return clickableViews;
    }

    @Override
    public void showNative(String adPosId, Object ad, ViewGroup container, NativeViewListener listener) {
        super.showNative(adPosId, ad, container, listener);
        TextView onLineTextView = getOnLineTextView();
        // Ad objects of any other type leave the online text as the layout defines it.
        if (ad instanceof NativeUnifiedADData && onLineTextView != null) {
            // The range is 0 to 999998; for example, a draw of 37 is shown as 37.
            int randomNumber = new Random().nextInt(999999);
            // The "" concatenation is needed because setText(int) would treat the number as a
            // resource id.
            onLineTextView.setText(randomNumber + "");
        }
    }

    public TextView getOnLineTextView() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.adv_item_text_online);
        }
        return null;
    }
}
