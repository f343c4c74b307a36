/*
 * Short aliases for the SDK's drama-unlock callback types; they add no behaviour and can be used
 * in place of the nested names.
 */
package com.belvinor.listener

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener

/**
 * 短剧解锁流程用到的 SDK 回调类型，在本包内直接以短名使用
 */
typealias UnlockCallback = IDJXDramaUnlockListener.UnlockCallback

typealias CustomAdCallback = IDJXDramaUnlockListener.CustomAdCallback

typealias UnlockErrorStatus = IDJXDramaUnlockListener.UnlockErrorStatus
