package com.belvinor.pangrowth.media.utils

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget

/**
 * Builds the DP content widgets once MediaInitHelper has started the SDK.
 */
object DPHolder {

    /**
     * The short-video draw (full-screen feed) widget for the given parameters.
     */
    fun buildDrawWidget(params: DPWidgetDrawParams): IDPWidget {
        return DPSdk.factory().createDraw(params)
    }
}
