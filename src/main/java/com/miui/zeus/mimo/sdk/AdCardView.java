/*
 * Abstract LinearLayout base for an ad card: subclasses bind a BaseAdInfo and wire the abandon,
 * detail and continue-cancel buttons. The two static inflate helpers build the card from a layout
 * looked up by name through LayoutResolver and ViewFactory, either under a parent ViewGroup or
 * from a Context, and cast the root view to AdCardView.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public abstract class AdCardView extends LinearLayout {
  public static ChangeQuickRedirect changeQuickRedirect;

  public AdCardView(Context context) {
    super(context);
  }

  /**
   * The cast throws ClassCastException if the resolved layout's root view is not an AdCardView
   * subclass; the Context overload below behaves the same way.
   */
  public static AdCardView inflate(ViewGroup viewGroup) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup}, null, changeQuickRedirect,
        true, 1268, new Class[]{ViewGroup.class}, AdCardView.class);
    if (result.isSupported) {
      return (AdCardView) result.result;
    }
    View view = ViewFactory.inflate(viewGroup, LayoutResolver.getLayoutId(
        StringDecoder.decode(new byte[]{}, "")));
    return (AdCardView) view;
  }

  public AdCardView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public static AdCardView inflate(Context context) {
    PatchProxyResult result = PatchProxy
        .proxy(new Object[]{context}, null, changeQuickRedirect, true, 1269,
            new Class[]{Context.class}, AdCardView.class);
    if (result.isSupported) {
      return (AdCardView) result.result;
    }
    View view = ViewFactory.inflate(context, LayoutResolver.getLayoutId(
        StringDecoder.decode(new byte[]{},
            "")));
    return (AdCardView) view;
  }

  public AdCardView(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
  }

  public abstract void setData(BaseAdInfo adInfo);

  public abstract void setClickAbandonBtn(OnClickListener onClickListener);

  public abstract void setClickDetailBtn(OnClickListener onClickListener);

  public abstract void setContinueCancelBtn(OnClickListener onClickListener);

}
