/*
 * Shows a CSJ feed ad as a game list item. getLayoutRes picks the layout, and the getters find the
 * image, the title and the description by id. After the base binding, showNative writes a random
 * number into the view with id adv_item_text_online. That write happens only for TTFeedAd objects
 * and only when the layout contains that view.
 */
package com.belvinor.ad.view.native_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ifmvo.togetherad.core.listener.NativeViewListener;
import com.ifmvo.togetherad.csj.native_.view.BaseNativeViewCsj;
import com.belvinor.R;

import java.util.Random;

public class NativeGameViewCsj extends BaseNativeViewCsj {

    @Override
    public int getLayoutRes() {
        return R.layout.dylive_adv_item;
    }

    @Override
    public ImageView getMainImageView_1() {
        View rootView = getRootView();
        if (rootView != null) {
            ImageView view = getRootView().findViewById(R.id.adv_item_img);
            return view;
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
    public void showNative(String adPosId, Object ad, ViewGroup container, NativeViewListener listener) {
        // The base binding runs first, so the number written below is set after it.
        super.showNative(adPosId, ad, container, listener);
        TextView onLineTextView = getOnLineTextView();
        if (ad instanceof TTFeedAd && onLineTextView != null) {
            // nextInt(999999) gives a value from 0 to 999998, and a new Random is made on each
            // call; for example, a draw of 4821 shows the text 4821.
            int randomNumber = new Random().nextInt(999999);
            // Appending "" turns the int into a String; passing the bare int would call
            // setText(int), which reads the number as a string resource id.
            onLineTextView.setText(randomNumber + "");
        }
    }

    /**
     * Returns null when there is no root or the layout has no view with this id; showNative checks
     * for that.
     */
    public TextView getOnLineTextView() {
        View rootView = getRootView();
        if (rootView != null) {
            return getRootView().findViewById(R.id.adv_item_text_online);
        }
        return null;
    }
}
