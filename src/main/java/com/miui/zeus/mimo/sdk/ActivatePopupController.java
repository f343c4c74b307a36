/*
 * Shows an activation prompt as a non-cancelable dialog over the activity ActivityTracker reports
 * as current, and passes show, dismiss, cancel-click and open-click events to the caller's
 * listener. The controller registers with EventBus2 when it is built and unregisters in dismiss,
 * so a forced dismiss request from the bus can close the dialog. A callback posted on the view
 * closes the dialog by itself after the info's dismiss delay. Each method first offers the call to
 * the ChangeQuickRedirect hook and returns at once, with the hook's result, when the hook reports
 * it handled.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class ActivatePopupController implements PopupCallback, ActivatePopupCallback {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Dialog currently on screen; it is set back to null when dismiss closes it, so a second dismiss
   * finds nothing to close.
   */
  private Dialog dialog;

  public ActivatePopupController() {
    // Registration lets bus events reach onDismissRequest; dismiss is the only place shown here
    // that undoes it.
    EventBus2.getInstance().register(this);
  }

  @Override
  public void show(ActivatePopupInfo activatePopupInfo, final ActivatePopupListener listener) {
    if (PatchProxy.proxy(new Object[]{activatePopupInfo, listener}, this, changeQuickRedirect,
        false, 174, new Class[]{ActivatePopupInfo.class,
            ActivatePopupCallback.ActivatePopupListener.class}, Void.TYPE).isSupported) {
      return;
    }
    // With null info or no live activity, nothing is shown and the listener is never called.
    if (activatePopupInfo == null) {
      return;
    }
    Activity activity = ActivityTracker.getInstance().getCurrentActivity();
    if (activity == null || ActivityStateChecker.isFinishing(activity)) {
      return;
    }
    ActivatePopupStyleViewA view = ActivatePopupStyleViewA.create(activity);
    view.setTitle(buildTitle(activatePopupInfo));
    view.setClickCancelBtn(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
            false, 179, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        if (listener != null) {
          listener.onCancelClick(v);
        }
      }
    });
    view.setClickOpenBtn(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
            false, 180, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        if (listener != null) {
          listener.onOpenClick(v);
        }
      }
    });
    // Auto-close timer on the view's handler, firing after getDismissDelay milliseconds; if the
    // dialog was already closed, dismiss only unregisters again.
    view.postDelayed(new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 181, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        dismiss();
      }
    }, activatePopupInfo.getDismissDelay());
    dialog = new Dialog(activity, Res.MimoDialogStyle);
    dialog.setContentView(view);
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onShow(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect,
            false, 182, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
          return;
        }
        if (listener != null) {
          listener.onShow();
        }
      }
    });
    // Runs for every way the dialog closes, including the timer and a forced bus request, so
    // onDismiss is the listener's one close signal.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect,
            false, 183, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
          return;
        }
        if (listener != null) {
          listener.onDismiss();
        }
      }
    });
    // Width and height are set on the window before show, so the first display already uses them.
    applyDialogLayout(dialog);
    // Neither outside touches nor the back key close the popup; closing is left to dismiss, called
    // by the timer, a forced request or other code.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.show();

  }

  @Override
  public void dismiss() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
        false, 177, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Unregisters before checking the dialog, so bus events stop even when no dialog is showing.
    EventBus2.getInstance().unregister(this);
    // A dialog that exists but is not showing keeps its reference; only a showing one is closed
    // and cleared.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
  }

  private String buildTitle(ActivatePopupInfo activatePopupInfo) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{activatePopupInfo}, this,
        changeQuickRedirect, false, 175, new Class[]{ActivatePopupInfo.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    // Joins fixed decoded text pieces around the info's name; a null or empty name adds nothing
    // instead of the text null.
    return new StringBuilder(
        StringDecoder.decode(new byte[]{},
            "")).append(StringDecoder.decode(new byte[]{}, ""))
        .append(TextUtils.isEmpty(activatePopupInfo.getName()) ? "" : activatePopupInfo.getName())
        .append(StringDecoder.decode(new byte[]{}, ""))
        .append(StringDecoder.decode(new byte[]{}, ""))
        .toString();

  }

  private void applyDialogLayout(Dialog dialog) {
    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect,
        false, 176, new Class[]{Dialog.class}, Void.TYPE).isSupported) {
      return;
    }
    Window window = dialog.getWindow();
    if (window == null) {
      return;
    }
    WindowManager.LayoutParams attr = window.getAttributes();
    if (attr == null) {
      return;
    }
    // Example: on a 1080 px wide screen at density 3, dp2px(12) is 36, so width is 1080 - 72 =
    // 1008 px, a 12 dp margin on each side.
    attr.width = AndroidUtils.getScreenWidth(AppContext.getContext())
        - AndroidUtils.dp2px(AppContext.getContext(), 12.0F) * 2;
    attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attr);

  }

  @Override
  public void onDismissRequest(boolean force) {
    if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
        false, 178, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    // Only a forced request closes the popup; a non-forced one is ignored.
    if (force) {
      dismiss();
    }
  }
}
