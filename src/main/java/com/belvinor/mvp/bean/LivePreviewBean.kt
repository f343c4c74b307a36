/*
 * Pairs a nullable LivePreview with a nullable list of TelevisionBlack entries.
 */
package com.belvinor.mvp.bean

import java.util.ArrayList

class LivePreviewBean(
    var livePreview: LivePreview?,
    var televisionBlackList: ArrayList<TelevisionBlack>?
)
