/*
 * Plain stand-in for the Pangrowth DJX short-drama SDK (com.bytedance.sdk.djx), a service not
 * rebuilt here: only the members the project uses. Asked to unlock locked episodes.
 */
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {
    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> map);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus errCode, Map<String, Object> map);

    /** Asked to show the app's own unlock ad; nothing by default. */
    default void showCustomAd(DJXDrama drama, CustomAdCallback callback) {
    }

    /** Takes the answer of unlockFlowStart. */
    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo unlockInfo);
    }

    /** Takes the result of a custom unlock ad. */
    interface CustomAdCallback {
    }

    /** Why an unlock flow ended without unlocking. */
    enum UnlockErrorStatus {
    }
}
