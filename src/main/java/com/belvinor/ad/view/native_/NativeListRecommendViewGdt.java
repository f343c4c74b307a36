/*
 * Shows a GDT native ad as an item in a recommended live list. The getters find the close button,
 * the image, the container, the title and the description by id, and each returns null without a
 * root view. getClickableViews adds the row layout to the base class's targets.
 * getLogoLayoutParams gives the position of the logo box. After the base binding, showNative hides
 * the ad_logo_layout view.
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

public class NativeListRecommendViewGdt extends BaseNativeViewGdt {

    /**
     * The log callback goes unchanged to the base constructor.
     */
    public NativeListRecommendViewGdt(Function1<? super String, Unit> showLog) {
        super(showLog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.gdt_recommend_live_list_adv_item;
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
            return getRootView().findViewById(R.id.native_ad_container);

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
        // Extends the base class's list with the row layout. If the lookup or the base list is
        // null, the base result is returned as is, which may be null.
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
     * The logo box is 30dp wide with wrap-content height, and sits at the bottom left, 10dp up from
     * the bottom and 56dp in from the left.
     */
    @Override
    public FrameLayout.LayoutParams getLogoLayoutParams() {
        // The casts to int drop any fraction of a pixel; for example, a dp value of 82.5 px gives
        // a width of 82.
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(((int) (SizeExtKt.getDp(30F))), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity.LEFT, unlike START, is not mirrored for right-to-left layouts, so the box stays
        // on the left in those too.
        linearLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        linearLayoutParams.bottomMargin = (int) (SizeExtKt.getDp(10F));
        linearLayoutParams.leftMargin = (int) (SizeExtKt.getDp(56F));
        return linearLayoutParams;
    }

    @Override
    public void showNative(String adPosId, Object ad, ViewGroup container, NativeViewListener listener) {
        // The base binding runs first, so the hide below comes after whatever the base did to that
        // view within this call.
        super.showNative(adPosId, ad, container, listener);

        LinearLayout adLogoLayout = getRootView().findViewById(R.id.ad_logo_layout);
        // GONE removes the view from layout space as well as hiding it, so nearby views can move
        // into the space it leaves.
        adLogoLayout.setVisibility(View.GONE);
    }
}
