/*
 * Holds shared log tags and numeric error codes for the custom ad adapters in a companion object.
 */
package com.belvinor.ad.custom

class Const {
    companion object {
        const val TAG = "TTMediationSDK"
        const val TAG_PRE = "TMediationSDK_DEMO_"

        const val LOAD_ERROR = 40000 //广告加载出错
        const val AD_ERROR = 40001
        const val VIDEO_ERROR = 40002 //视频播放失败

        const val RENDER_FAIL = 40003 //广告渲染失败
    }
}
