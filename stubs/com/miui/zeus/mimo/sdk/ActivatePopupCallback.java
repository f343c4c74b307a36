// Stands in for a missing part of the MiMo ad SDK: the app-activation popup. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;

public interface ActivatePopupCallback {
    void show(ActivatePopupInfo activatePopupInfo, ActivatePopupListener listener);

    void dismiss();

    interface ActivatePopupListener {
        void onShow();

        void onDismiss();

        void onCancelClick(View view);

        void onOpenClick(View view);
    }
}
