/*
 * Plain stand-in for the TogetherAd GDT module (com.ifmvo.togetherad.gdt): the dialog that asks
 * the user to confirm an app download started by an ad. No ad ever loads here, so no download is
 * ever asked for; show() has nothing to show and leaves the callback unanswered.
 */
package com.ifmvo.togetherad.gdt.other

import android.app.Activity
import com.qq.e.comm.compliance.DownloadConfirmCallBack

class DownloadApkConfirmDialogWebView(
    private val activity: Activity,
    private val infoUrl: String?,
    private val callback: DownloadConfirmCallBack?
) {
    fun show() {}
}
