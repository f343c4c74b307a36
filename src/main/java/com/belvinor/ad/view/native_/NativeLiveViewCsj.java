/*
 * Shows a CSJ native ad as a live list item. getLayoutRes names the layout, and the getters find
 * the close button, the image slot, the title and the description by id. Each getter returns null
 * when there is no root view. showNative only delegates to the base class.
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

public class NativeLiveViewCsj extends BaseNativeViewCsj {

    /**
     * The log callback passes through unchanged to the base constructor.
     */
    public NativeLiveViewCsj(Function1<? super String, Unit> showLog) {
        super(showLog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.live_list_adv_item;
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
            // The image is found under item_image_tvlogo and returned from the getMainImageView_1
            // override; a missing id gives null.
            ImageView view = getRootView().findViewById(R.id.item_image_tvlogo);
            return view;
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
    public void showNative(String adPosId, Object ad, ViewGroup container, NativeViewListener listener) {
        // Adds nothing; all binding is done by the base class.
        super.showNative(adPosId, ad, container, listener);
    }
}
