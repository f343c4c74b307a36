/*
 * Tencent SDK UI listener whose completion, error and cancel callbacks all do nothing, so every
 * result is discarded.
 */
package com.belvinor.videoplayer

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class LiveVideoPlayerUiListener : IUiListener {
    override fun onComplete(o: Any) {}
    override fun onError(e: UiError) {}
    override fun onCancel() {}
}
