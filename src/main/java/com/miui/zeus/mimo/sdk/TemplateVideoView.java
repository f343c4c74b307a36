/*
 * A template view that inflates a layout with a root view, a texture video view and a background
 * picture. It forwards clicks on the video and on the picture, plus play-state changes, to an
 * optional TemplateVideoListener. initViews is the only place that assigns the child views, so it
 * must run before methods that use them. The listener can be set or replaced at any time, because
 * each handler reads the field when the event arrives and does nothing while it is null.
 * applyOrientation resizes the picture to fill the height in landscape and the width otherwise.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class TemplateVideoView extends BaseTemplateVideoView {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * These four views are assigned only in initViews and stay null until it runs.
   */
  private ImageView backgroundImageView;
  private TextureVideoView videoView;
  private View contentView;
  private View rootView;
  /**
   * May stay null; every place that calls it checks for null first.
   */
  private TemplateVideoListener templateVideoListener;

  public TemplateVideoView(Context context) {
    super(context);
  }

  public TemplateVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TemplateVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Inflates the layout into this view and finds the children by IDs that LayoutResolver returns
   * for names. The video and picture are fetched through ViewFactory.findClickableView with
   * ClickAreaType.TYPE_VIDEO and TYPE_PICTURE. The casts throw ClassCastException if the layout
   * holds other view types under those IDs.
   */
  @Override
  public void initViews(Context context) {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{context},
            this,
            changeQuickRedirect,
            false,
            751,
            new Class[]{Context.class},
            Void.TYPE);
    if (proxy.isSupported) {
      return;
    }
    contentView =
        ViewFactory.inflate(
            context, LayoutResolver.getLayoutId(StringDecoder.decode(new byte[]{}, "")), this);
    // The root, video and picture are all looked up inside contentView, so they depend on this
    // inflate having succeeded.
    rootView =
        ViewFactory.findView(
            contentView, LayoutResolver.getViewId(StringDecoder.decode(new byte[]{}, "")));

    videoView =
        (TextureVideoView)
            ViewFactory.findClickableView(
                contentView,
                LayoutResolver.getViewId(StringDecoder.decode(new byte[]{}, "")),
                ClickAreaType.TYPE_VIDEO);

    backgroundImageView =
        (ImageView)
            ViewFactory.findClickableView(
                contentView,
                LayoutResolver.getViewId(StringDecoder.decode(new byte[]{}, "")),
                ClickAreaType.TYPE_PICTURE);
    // Each handler reads templateVideoListener at click time rather than capturing it, so a
    // listener set after initViews still receives clicks.
    ViewClickHelper.setClickListener(
        backgroundImageView,
        new View.OnClickListener() {
          // Each anonymous listener has its own changeQuickRedirect, so its onClick guard is
          // separate from the outer class's.
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onClick(View v) {
            PatchProxyResult p =
                PatchProxy.proxy(
                    new Object[]{v},
                    this,
                    changeQuickRedirect,
                    false,
                    756,
                    new Class[]{View.class},
                    Void.TYPE);
            if (p.isSupported) {
              return;
            }
            if (templateVideoListener != null) {
              templateVideoListener.onPictureClick(v);
            }
          }
        });
    ViewClickHelper.setClickListener(
        videoView,
        new View.OnClickListener() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onClick(View v) {
            PatchProxyResult p =
                PatchProxy.proxy(
                    new Object[]{v},
                    this,
                    changeQuickRedirect,
                    false,
                    757,
                    new Class[]{View.class},
                    Void.TYPE);
            if (p.isSupported) {
              return;
            }
            if (templateVideoListener != null) {
              templateVideoListener.onVideoClick(v);
            }
          }
        });
  }

  @Override
  public ImageView getBackgroundImageView() {
    return backgroundImageView;
  }

  @Override
  public TextureVideoView getTextureVideoView() {
    return videoView;
  }

  /**
   * Does nothing while rootView is null, e.g. before initViews has run.
   */
  public void setRootBackgroundColor(int color) {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{color},
            this,
            changeQuickRedirect,
            false,
            754,
            new Class[]{int.class},
            Void.TYPE);
    if (proxy.isSupported) {
      return;
    }
    if (rootView != null) {
      rootView.setBackgroundColor(color);
    }
  }

  /**
   * Replaces any earlier listener; passing null stops forwarding of clicks and play-state changes.
   */
  public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
    this.templateVideoListener = templateVideoListener;
  }

  /**
   * Hands videoView and the area type to ViewFactory.setClickArea; videoView is null until
   * initViews runs.
   */
  public void setVideoClickArea(ClickAreaType clickAreaType) {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{clickAreaType},
            this,
            changeQuickRedirect,
            false,
            753,
            new Class[]{ClickAreaType.class},
            Void.TYPE);
    if (proxy.isSupported) {
      return;
    }
    ViewFactory.setClickArea(videoView, clickAreaType);
  }

  @Override
  public void notifyPlayStateChanged(boolean isPlaying) {
    // The patch proxy receives booleans boxed as a Byte (1 or 0)
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{(byte) (isPlaying ? 1 : 0)},
            this,
            changeQuickRedirect,
            false,
            755,
            new Class[]{boolean.class},
            Void.TYPE);
    if (proxy.isSupported) {
      return;
    }
    if (templateVideoListener != null) {
      templateVideoListener.onPlayStateChanged(isPlaying);
    }
  }

  /**
   * Lets the base class apply its own orientation handling first, then swaps the picture's sizing.
   * ORIENTATION_LANDSCAPE gives WRAP_CONTENT width and MATCH_PARENT height. Any other value,
   * portrait and undefined included, gives MATCH_PARENT width and WRAP_CONTENT height.
   */
  @Override
  public void applyOrientation(int orientation) {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{orientation},
            this,
            changeQuickRedirect,
            false,
            752,
            new Class[]{int.class},
            Void.TYPE);
    if (proxy.isSupported) {
      return;
    }
    super.applyOrientation(orientation);
    // Requires initViews to have run and the picture's parent to be a FrameLayout; otherwise this
    // line throws NullPointerException or ClassCastException.
    FrameLayout.LayoutParams backgroundLayoutParams =
        (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      backgroundLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
      backgroundLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
    } else {
      backgroundLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
      backgroundLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
    }
    // Setting the params back is what requests a new layout pass; changing the fields of the
    // existing object alone does not.
    backgroundImageView.setLayoutParams(backgroundLayoutParams);
  }

  /**
   * Callbacks for clicks on the video and on the picture, each given the clicked view, and for
   * play-state changes reported through notifyPlayStateChanged.
   */
  public interface TemplateVideoListener {
    void onVideoClick(View view);

    void onPlayStateChanged(boolean isPlaying);

    void onPictureClick(View view);
  }
}
