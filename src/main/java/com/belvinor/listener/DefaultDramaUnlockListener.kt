/*
 * Answers the SDK's unlock flow on its own: when a flow starts, it confirms the unlock at once
 * with the ad method and the configured lockSet. It then logs the event and hands it to an
 * optional wrapped listener. Flow end is only logged and forwarded, and custom ads go to the
 * interface's own handling.
 */
package com.belvinor.listener

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.CustomAdCallback
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockCallback
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockErrorStatus
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.commonlib.utils.LogUtil

/**
 * 默认的短剧解锁监听器，解锁流程开始时直接以广告方式确认解锁
 */
open class DefaultDramaUnlockListener(
    private val lockSet: Int,
    private val listener: IDJXDramaUnlockListener? = null,
) : IDJXDramaUnlockListener {

    override fun showCustomAd(drama: DJXDrama?, callback: CustomAdCallback?) {
        super.showCustomAd(drama, callback)
    }

    override fun unlockFlowStart(
        drama: DJXDrama,
        callback: UnlockCallback,
        map: Map<String, Any>?
    ) {
        // Confirmation happens before the wrapped listener runs, so that listener gets a callback
        // already confirmed; for example, lockSet 3 on drama id 42 confirms 3 for 42.
        callback.onConfirm(
            DJXDramaUnlockInfo(
                drama.id,
                lockSet,
                DJXDramaUnlockMethod.METHOD_AD,
                false
            )
        )
        LogUtil.d("unlockFlowStart: $drama")
        listener?.unlockFlowStart(drama, callback, map)
    }

    override fun unlockFlowEnd(
        drama: DJXDrama,
        errCode: UnlockErrorStatus?,
        map: Map<String, Any>?
    ) {
        // errCode is forwarded but not logged.
        LogUtil.d("unlockFlowEnd: $drama")
        listener?.unlockFlowEnd(drama, errCode, map)
    }
}
